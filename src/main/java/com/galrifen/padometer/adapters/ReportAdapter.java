/*
 * Shows a history report list in which each item is either a period summary or a chart, and picks
 * the row layout from the item's class. The row buttons do no work themselves: they pass previous,
 * next, date-picker and data-type choices to the OnItemClickListener, which owns the dates and the
 * displayed type. Click handlers are attached once when a row is created, and they read the
 * listener only when tapped.
 */
package com.galrifen.padometer.adapters;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.padometer.R;
import com.galrifen.padometer.models.ActivityChart;
import com.galrifen.padometer.models.ActivityDayChart;
import com.galrifen.padometer.models.ActivitySummary;
import com.galrifen.padometer.utils.UnitUtil;

import java.util.List;

/**
 * The report rows of the history: the period summary (with previous / next period and a date
 * picker) and the chart row (with the choice of the data type shown).
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

    private static final int TYPE_SUMMARY = 0;
    private static final int TYPE_CHART = 1;

    /**
     * Kept by reference, not copied. Items must be ActivitySummary or ActivityChart, because
     * binding casts every non-summary item to ActivityChart.
     */
    private final List<Object> items;
    /**
     * Read at click time, so it may be set after rows exist, but it must be set before the first
     * tap.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void checkDisplayedType(Menu menu);

        void showNextWeek();

        void showPreviousWeek();

        void showDatePicker();

        void setDisplayedDataType(ActivityDayChart.DataType dataType);
    }

    /**
     * Both row layouts are read through the same two ids, so one holder class serves both view
     * types.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView values;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_report_title);
            values = view.findViewById(R.id.tv_report_values);
        }
    }

    public ReportAdapter(List<Object> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is an ActivitySummary uses the summary row, and every other item uses the
        // chart row.
        return items.get(position) instanceof ActivitySummary ? TYPE_SUMMARY : TYPE_CHART;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Listeners are wired here rather than in onBindViewHolder, so each created row gets its
        // handlers once. This works because none of them depends on the bound position.
        if (viewType == TYPE_SUMMARY) {
            View view = inflater.inflate(R.layout.row_report_summary, parent, false);
            view.findViewById(R.id.btn_report_previous).setOnClickListener(v -> listener.showPreviousWeek());
            view.findViewById(R.id.btn_report_next).setOnClickListener(v -> listener.showNextWeek());
            view.findViewById(R.id.tv_report_title).setOnClickListener(v -> listener.showDatePicker());
            return new ViewHolder(view);
        }
        View view = inflater.inflate(R.layout.row_report_chart, parent, false);
        view.findViewById(R.id.btn_report_data_type).setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(v.getContext(), v);
            popup.inflate(R.menu.menu_report_data_type);
            // Lets the listener tick the currently displayed type in the fresh menu before it is
            // shown.
            listener.checkDisplayedType(popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                int id = item.getItemId();
                // Menu ids map to data types. Any id other than distance or calories falls back to
                // STEPS.
                listener.setDisplayedDataType(id == R.id.action_show_data_type_distance ? ActivityDayChart.DataType.DISTANCE
                        : id == R.id.action_show_data_type_calories ? ActivityDayChart.DataType.CALORIES
                        : ActivityDayChart.DataType.STEPS);
                return true;
            });
            popup.show();
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof ActivitySummary) {
            ActivitySummary summary = (ActivitySummary) item;
            holder.title.setText(summary.getTitle());
            // The summary's distance goes from meters to kilometers, then to the user's unit
            // through UnitUtil. It fills the format string in the order steps, distance, unit
            // label, calories.
            holder.values.setText(holder.itemView.getContext().getString(R.string.report_summary_values,
                    summary.getSteps(),
                    UnitUtil.convertDistance(UnitUtil.metersToKilometers(summary.getDistance()), holder.itemView.getContext()),
                    UnitUtil.getDistanceUnitLabel(holder.itemView.getContext()), summary.getCalories()));
        } else {
            ActivityChart chart = (ActivityChart) item;
            holder.title.setText(chart.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

// Stand-in for the Drive API's query Filter.
package com.google.android.gms.drive.query;

public interface Filter {
}

// Stand-in for the Drive API's SearchableField (the fields a query can filter on).
package com.google.android.gms.drive.query;

public final class SearchableField {

    public static final String MIME_TYPE = "mimeType";
    public static final String TRASHED = "trashed";

    private SearchableField() {
    }
}

// Stand-in for the Drive API's MetadataBuffer: the metadata a query returns.
package com.google.android.gms.drive;

public interface MetadataBuffer extends Iterable<Metadata> {
    void release();
}

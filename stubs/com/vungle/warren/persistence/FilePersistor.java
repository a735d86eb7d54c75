// Stand-in for the Vungle SDK: FilePersistor, the database folder of the ad storage.
package com.vungle.warren.persistence;

import java.io.File;

public final class FilePersistor {
    public FilePersistor(File directory) {}
}

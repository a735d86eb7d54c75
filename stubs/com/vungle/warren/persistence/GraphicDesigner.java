// Stand-in for the Vungle SDK: GraphicDesigner, the folder of the ads' downloaded files.
package com.vungle.warren.persistence;

import java.io.File;

public final class GraphicDesigner {
    public GraphicDesigner(File cacheDirectory) {}
}

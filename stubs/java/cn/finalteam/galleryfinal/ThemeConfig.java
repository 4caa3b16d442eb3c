// Stand-in for GalleryFinal's ThemeConfig: the picker has no screen here, so a theme is only a value.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    /**
     * Holds no colours, unlike GalleryFinal's.
     */
    public static final ThemeConfig DARK = new ThemeConfig();
}

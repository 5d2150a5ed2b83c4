// Stand-in for Iconify's Entypo module (android-iconify-entypo is not served). The apps use no
// {entypo-...} icon, so the module registers the Entypo font name with no icons, and Iconify never
// loads the font file.
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class EntypoModule implements IconFontDescriptor {
    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-entypo.ttf";
    }

    @Override
    public Icon[] characters() {
        return new Icon[0];
    }
}

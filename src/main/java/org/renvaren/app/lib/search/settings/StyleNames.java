package org.renvaren.app.lib.search.settings;

import org.renvaren.app.lib.common.util.StringUtils;

/* --------------------------------------------------------------------------------------------
 * StyleNames class: which style rules belong to the entry content
 * --------------------------------------------------------------------------------------------
 */
public class StyleNames {

    /**
     * True for the app's own rules ("ui.*") and for empty names: they are not content styles.
     */
    public static boolean isExcluded(String name) {
        return StringUtils.isEmpty(name) || name.startsWith("ui.");
    }
}

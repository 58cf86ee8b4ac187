package org.renvaren.app.lib.search;

/* --------------------------------------------------------------------------------------------
 * Related class: a cross reference to another entry, by its LIFT id
 * --------------------------------------------------------------------------------------------
 */
public class Related {
    private final String _type;
    private final String _ref;

    public Related(String type, String ref) {
        _type = type;
        _ref = ref;
    }

    public String getType() {
        return _type;
    }

    public String getRef() {
        return _ref;
    }
}

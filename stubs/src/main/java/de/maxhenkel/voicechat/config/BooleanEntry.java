// Stand-in for one voice-chat config entry: get, set and save (save is printed).
package de.maxhenkel.voicechat.config;

import standin.Host;

public class BooleanEntry {
    private final String name;
    private Boolean value;

    public BooleanEntry(String name, boolean value) {
        this.name = name;
        this.value = value;
    }

    public Boolean get() {
        return value;
    }

    public BooleanEntry set(Object value) {
        this.value = (Boolean) value;
        return this;
    }

    public BooleanEntry save() {
        Host.log("voicechat config saved " + name + "=" + value);
        return this;
    }
}

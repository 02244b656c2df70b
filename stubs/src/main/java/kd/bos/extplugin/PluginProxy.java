// Stand-in for the host platform: no replacement plug-in is registered, so the default one is called.
package kd.bos.extplugin;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class PluginProxy<T> {
    private final T defaultPlugin;

    private PluginProxy(T defaultPlugin) {
        this.defaultPlugin = defaultPlugin;
    }

    public static <T> PluginProxy<T> create(T defaultPlugin, Class<T> type, String extensionPoint, Object filter) {
        return new PluginProxy<>(defaultPlugin);
    }

    public <R> List<R> callReplaceIfPresent(Function<T, R> call) {
        return Collections.singletonList(call.apply(defaultPlugin));
    }
}

// Stand-in for the host platform: a progress bar whose listeners the host calls when it runs out.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.function.Consumer;

public class ProgressBar {
    private final List<Consumer<EventObject>> listeners = new ArrayList<>();
    private boolean running;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void addProgressListener(Consumer<EventObject> listener) {
        listeners.add(listener);
    }

    public void runOut() {
        listeners.forEach(listener -> listener.accept(new EventObject(this)));
    }
}

// Stand-in for the host platform: the event before a click.
package kd.bos.form.control.events;

public class BeforeClickEvent {
}

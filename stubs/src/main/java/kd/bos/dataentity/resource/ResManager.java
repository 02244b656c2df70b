// Stand-in for the host platform: texts come back as written, %1, %2 ... replaced by the args.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return text;
    }

    public static String loadResFormat(String text, String resourceId, String project, Object... args) {
        for (int i = args.length; i > 0; i--) {
            text = text.replace("%" + i, String.valueOf(args[i - 1]));
        }
        return text;
    }
}

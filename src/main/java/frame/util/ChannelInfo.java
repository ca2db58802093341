package frame.util;

/**
 * The distribution channel reported to the statistics.
 */
public class ChannelInfo {
    public static String channel = "official";
}

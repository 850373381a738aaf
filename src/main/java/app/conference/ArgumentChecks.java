package app.conference;

/**
 * String building step of the log formatter, beside ConfHelper.newBuilder.
 */
public final class ArgumentChecks {
    private ArgumentChecks() { }

    public static String appendAndBuild(StringBuilder sb, long value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}

package unnamed;

public final class StringConcat {
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String prefixNumber(int number, String prefix) {
        return prefix + number;
    }
}

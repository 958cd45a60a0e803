package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceIdGenerator {

    // opCounter and opIndex steer the parity-based branch choices below
    public static int opCounter;
    public static int opIndex = 1;
    public static char[] keyChars = {};
    public static long keyMultiplier = 3950183758939332917L;

    public static String buildDeviceId(Context context, long seed) {
        StringBuilder result = new StringBuilder();
        StringBuilder flags = new StringBuilder();
        StringBuilder envFlags = new StringBuilder();
        int step;
        flags.append((isClassPresent(decodeString(0, 34, '\u1728').intern()) ? decodeString(34, 1, '\u0000') : decodeString(35, 1, '\uD5FB')).intern());
        StringBuilder source = new StringBuilder();
        String packageName = context.getPackageName();
        step = opCounter + 9;
        opIndex = step % 128;
        String reorderedName;
        if (step % 2 == 0 ? packageName.contains(decodeString(8832, 1, '\u0000').intern())
                : packageName.contains(decodeString(169, 1, '\u0000').intern())) {
            // moves the last package segment to the front and the first one to the end
            String[] parts = packageName.split(decodeString(170, 2, '\u0000').intern());
            int last = parts.length - 1;
            StringBuilder reordered = new StringBuilder();
            reordered.append(parts[last]);
            reordered.append(decodeString(169, 1, '\u0000').intern());
            for (int i = 1; i < last; i++) {
                step = opIndex + 87;
                opCounter = step % 128;
                reordered.append(parts[i]);
                reordered.append(decodeString(169, 1, '\u0000').intern());
            }
            reorderedName = reordered.append(parts[0]).toString();
        } else {
            reorderedName = packageName;
        }
        flags.append(decodeString(34, 1, '\u0000').intern());
        source.append(reorderedName);
        step = opIndex + 23;
        opCounter = step % 128;
        String cacheMatch = null;
        if (System.getProperties().containsKey(decodeString(172, 14, '\uF7AB').intern())) {
            step = opIndex + 89;
            opCounter = step % 128;
            try {
                String cachePath = context.getCacheDir().getPath().replace(decodeString(186, 6, '\u0000').intern(), "");
                Matcher matcher = Pattern.compile(decodeString(192, 10, '\u0000').intern()).matcher(cachePath);
                if (matcher.find()) {
                    step = opCounter + 15;
                    opIndex = step % 128;
                    cacheMatch = step % 2 == 0 ? matcher.group(0) : matcher.group(1);
                }
            } catch (Exception e) {
                Diagnostics.getInstance().log(decodeString(202, 17, '\u0000').intern(), decodeString(219, 41, '\u0000').intern() + e);
            }
        }
        flags.append((cacheMatch == null ? decodeString(35, 1, '\uD5FB') : decodeString(34, 1, '\u0000')).intern());
        source.append(packageName);
        step = opCounter + 37;
        opIndex = step % 128;
        String installedName = null;
        try {
            installedName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            step = opIndex + 77;
            opCounter = step % 128;
            if (step % 2 != 0) {
                int crash = 0 / 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to the context package name below
        }
        if (installedName == null) {
            flags.append(decodeString(35, 1, '\uD5FB').intern());
            source.append(packageName);
        } else {
            flags.append(decodeString(34, 1, '\u0000').intern());
            source.append(installedName);
        }
        PackageManager packageManager = context.getPackageManager();
        String isListed = Boolean.FALSE.toString();
        try {
            Iterator<?> iterator = ((List<?>) PackageManager.class
                    .getDeclaredMethod(decodeString(260, 24, '\u1112').intern(), int.class).invoke(packageManager, 0))
                    .iterator();
            while (iterator.hasNext()) {
                step = opCounter + 93;
                opIndex = step % 128;
                if (((ApplicationInfo) iterator.next()).packageName.equals(packageName)) {
                    step = opIndex + 85;
                    opCounter = step % 128;
                    isListed = Boolean.TRUE.toString();
                    break;
                }
            }
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Diagnostics.getInstance().log(decodeString(284, 24, '\u0000').intern(), decodeString(308, 47, '\u0000').intern() + e);
        }
        result.append(source.append(isListed).toString());
        try {
            long firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            DateFormat format = new SimpleDateFormat(decodeString(36, 18, '\u0000').intern(), Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            result.append(format.format(new Date(firstInstallTime)));
        } catch (PackageManager.NameNotFoundException e) {
            return decodeString(54, 32, '\u0000').intern();
        }
        step = opIndex + 61;
        opCounter = step % 128;
        result.append(seed);
        envFlags.append(((step % 2 != 0 ? isClassPresent(decodeString(87, 65, '\u2B14').intern())
                : isClassPresent(decodeString(86, 25, '\u2B14').intern())) ? decodeString(34, 1, '\u0000') : decodeString(35, 1, '\uD5FB')).intern());
        if (isClassPresent(decodeString(111, 23, '\uDB7C').intern())) {
            envFlags.append(decodeString(34, 1, '\u0000').intern());
        } else {
            String absent = decodeString(35, 1, '\uD5FB').intern();
            step = opIndex + 87;
            opCounter = step % 128;
            envFlags.append(absent);
        }
        String thirdFlag;
        if (isClassPresent(decodeString(134, 20, '\uB955').intern())) {
            step = opIndex + 107;
            opCounter = step % 128;
            thirdFlag = step % 2 != 0 ? decodeString(72, 0, '\u0000') : decodeString(34, 1, '\u0000');
        } else {
            thirdFlag = decodeString(35, 1, '\uD5FB');
        }
        envFlags.append(thirdFlag.intern());
        String fourthFlag;
        if (isClassPresent(decodeString(154, 15, '\u0000').intern())) {
            step = opIndex + 107;
            opCounter = step % 128;
            if (step % 2 != 0) {
                fourthFlag = decodeString(122, 1, '\u0000');
            } else {
                fourthFlag = decodeString(34, 1, '\u0000');
            }
        } else {
            fourthFlag = decodeString(35, 1, '\uD5FB');
        }
        envFlags.append(fourthFlag.intern());
        String hash = Digest.encode(Digest.hash(result.toString()));
        // the binary flag strings are written as single hex digits into the hash
        StringBuilder withFlags = new StringBuilder(hash);
        withFlags.setCharAt(17, Integer.toString(Integer.parseInt(flags.toString(), 2), 16).charAt(0));
        StringBuilder withEnvFlags = new StringBuilder(withFlags.toString());
        withEnvFlags.setCharAt(27, Integer.toString(Integer.parseInt(envFlags.toString(), 2), 16).charAt(0));
        String marked = withEnvFlags.toString();
        step = opCounter + 45;
        opIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        if (marked.length() == 32) {
            StringBuilder id = new StringBuilder(marked);
            String digits = Long.toString(seed);
            long checksum = 0L;
            int digitSum = 0;
            for (int i = 0; i < digits.length(); i++) {
                digitSum += Character.getNumericValue(digits.charAt(i));
            }
            String digitSumHex = Integer.toHexString(digitSum);
            id.replace(7, digitSumHex.length() + 7, digitSumHex);
            step = opCounter + 77;
            opIndex = step % 128;
            int index = 0;
            while (index < id.length()) {
                step = opIndex + 35;
                opCounter = step % 128;
                if (step % 2 != 0) {
                    checksum -= Character.getNumericValue(id.charAt(index));
                    index += 29;
                    continue;
                }
                checksum += Character.getNumericValue(id.charAt(index));
                index++;
            }
            while (checksum > 100L) {
                step = opIndex + 89;
                opCounter = step % 128;
                if (step % 2 != 0) {
                    checksum *= 100L;
                    continue;
                }
                checksum %= 100L;
            }
            id.insert(23, (int) checksum);
            if (checksum < 10L) {
                step = opIndex + 15;
                opCounter = step % 128;
                if (step % 2 != 0) {
                    id.insert(101, decodeString(36, 1, '\uD5FB').intern());
                } else {
                    id.insert(23, decodeString(35, 1, '\uD5FB').intern());
                }
            }
            return id.toString();
        }
        return decodeString(54, 32, '\u0000').intern();
    }

    public static String decodeString(int offset, int length, char key) {
        int step = opCounter + 103;
        opIndex = step % 128;
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            step = opCounter + 61;
            opIndex = step % 128;
            chars[i] = (char) (keyChars[offset + i] ^ i * keyMultiplier ^ key);
        }
        return new String(chars);
    }

    public static boolean isClassPresent(String className) {
        int step = opCounter + 121;
        opIndex = step % 128;
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static final class DeviceParams extends HashMap<String, Object> {

        public static int opCounter;
        public static int opIndex = 1;
        public static char[] keyChars = {};
        public static long keyMultiplier = -7481529154018449095L;
        public final Map<String, Object> params;
        public final Context context;

        public DeviceParams(Map<String, Object> params, Context context) {
            this.params = params;
            this.context = context;
            int step = opIndex + 89;
            opCounter = step % 128;
            String key;
            try {
                String sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
                String first = this.params.get(decodeString(0, 12, '\u0000').intern()).toString();
                String second = this.params.get(decodeString(12, 5, '\u4693').intern()).toString();
                if (second == null) {
                    step = opCounter + 17;
                    opIndex = step % 128;
                    second = (step % 2 != 0 ? decodeString(17, 8, '\u5F3E') : decodeString(40, 36, '\u5F3E')).intern();
                }
                StringBuilder mixed = mixHex(sdkVersion, second, new StringBuilder(first).reverse().toString());
                int length = mixed.length();
                // trimmed or padded with '1' to exactly four characters
                if (length > 4) {
                    mixed.delete(4, length);
                } else {
                    while (length < 4) {
                        step = opIndex + 13;
                        opCounter = step % 128;
                        length++;
                        mixed.append('1');
                    }
                }
                mixed.insert(0, decodeString(25, 3, '\u0000').intern());
                key = mixed.toString();
            } catch (Exception e) {
                ErrorLog.report(decodeString(28, 42, '\u8342').intern() + e);
                key = decodeString(70, 7, '\u0000').intern();
            }
            String prefix;
            try {
                String first = this.params.get(decodeString(0, 12, '\u0000').intern()).toString();
                String third = this.params.get(decodeString(77, 15, '\u0000').intern()).toString();
                String suffix = decodeString(92, 5, '\u0000').intern().replaceAll(decodeString(97, 5, '\u0000').intern(), "");
                String digest = Digest.hash(first + third + suffix);
                prefix = digest.substring(0, 16);
            } catch (Exception e) {
                ErrorLog.report(decodeString(102, 44, '\u0000').intern() + e);
                prefix = decodeString(146, 18, '\u0000').intern();
            }
            String value;
            try {
                Intent stickyIntent = this.context.registerReceiver(null, new IntentFilter(decodeString(164, 37, '\u2940').intern()));
                int extra = -2700;
                if (stickyIntent != null) {
                    extra = stickyIntent.getIntExtra(decodeString(201, 11, '\u0000').intern(), -2700);
                }
                boolean contains = this.context.getApplicationInfo().nativeLibraryDir.contains(decodeString(212, 3, '\u0000').intern());
                int nativeFlag;
                if (!contains) {
                    step = opIndex + 53;
                    opCounter = step % 128;
                    nativeFlag = 0;
                } else {
                    step = opIndex + 75;
                    opCounter = step % 128;
                    nativeFlag = step % 2 != 0 ? 0 : 1;
                }
                int sensorCount = ((SensorManager) this.context.getSystemService(decodeString(215, 6, '\u8196').intern()))
                        .getSensorList(-1).size();
                String details = decodeString(221, 1, '\u29A7').intern() + extra
                        + decodeString(222, 2, '\u0000').intern() + nativeFlag
                        + decodeString(224, 2, '\u1C48').intern() + sensorCount
                        + decodeString(226, 2, '\u0000').intern() + this.params.size();
                value = prefix + TimedValue.hexXorEncode(details);
            } catch (Exception e) {
                ErrorLog.report(decodeString(102, 44, '\u0000').intern() + e);
                value = prefix + decodeString(228, 16, '\u421D').intern();
            }
            put(key, value);
        }

        public static String decodeString(int offset, int length, char key) {
            char[] chars = new char[length];
            int step = opCounter + 95;
            opIndex = step % 128;
            for (int i = 0; i < length; i++) {
                step = opIndex + 95;
                opCounter = step % 128;
                chars[i] = (char) (keyChars[offset + i] ^ i * keyMultiplier ^ key);
            }
            return new String(chars);
        }

        // XORs the characters of the first three strings position by position, up to the shortest length
        public static StringBuilder mixHex(String... parts) {
            List<Integer> lengths = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                lengths.add(parts[i].length());
            }
            Collections.sort(lengths);
            int minLength = lengths.get(0);
            StringBuilder sb = new StringBuilder();
            int step = opCounter + 15;
            opIndex = step % 128;
            for (int position = 0; position < minLength; position++) {
                Integer mixed = null;
                for (int part = 0; part < 3; part++) {
                    int ch = parts[part].charAt(position);
                    if (mixed == null) {
                        step = opIndex + 15;
                        opCounter = step % 128;
                        if (step % 2 != 0) {
                            throw null;
                        }
                    } else {
                        ch ^= mixed;
                    }
                    mixed = ch;
                }
                sb.append(Integer.toHexString(mixed));
                step = opIndex + 67;
                opCounter = step % 128;
            }
            return sb;
        }

        public static final class TimedValue {

            public final Object lock = new Object();
            public long timestamp = 0L;
            public String value = "";

            public TimedValue(long timestamp, String value) {
                this.timestamp = timestamp;
                this.value = value;
            }

            public static TimedValue parse(String str) {
                if (str == null) {
                    return new TimedValue(0L, "");
                }
                String[] split = str.split(",");
                if (split.length < 2) {
                    return new TimedValue(0L, "");
                }
                return new TimedValue(Long.parseLong(split[0]), split[1]);
            }

            public static String hexXorEncode(String str) {
                byte[] bytes = str.getBytes();
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= i % 2 + 42;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    String hex = Integer.toHexString(b);
                    if (hex.length() == 1) {
                        hex = "0".concat(hex);
                    }
                    sb.append(hex);
                }
                return sb.toString();
            }

            public final String getValue() {
                return value;
            }

            // accepts a new, different value only if more than 2000 after the stored timestamp
            public final boolean update(long timestamp, String value) {
                synchronized (lock) {
                    if (value == null || value.equals(this.value) || timestamp - this.timestamp <= 2000L) {
                        return false;
                    }
                    this.timestamp = timestamp;
                    this.value = value;
                }
                return true;
            }

            @Override
            public final String toString() {
                return timestamp + "," + value;
            }
        }
    }
}

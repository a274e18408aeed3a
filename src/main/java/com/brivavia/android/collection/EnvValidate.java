/*
 * Detects whether the app runs on an emulator or a rooted device by combining independent probes
 * of telephony identifiers, system properties, Build fields, file paths and shell output. Each
 * public method ORs its probes in a fixed order, stops at the first hit and turns any exception
 * into false. The root probes shell out: one runs ls -l on each candidate su path, and the other
 * feeds one ls command per PATH directory into a single sh process through runShellCommands. The
 * only state is the Context given to the constructor and the two fixed lookup arrays.
 */
package com.brivavia.android.collection;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class EnvValidate {

    /**
     * Compared case-insensitively against the line-1 number reported by TelephonyManager.
     */
    private String[] emulatorPhoneNumbers = new String[] { "15555215554",
            "15555215556", "15555215558", "15555215560", "15555215562",
            "15555215564", "15555215566", "15555215568", "15555215570",
            "15555215572", "15555215574", "15555215576", "15555215578",
            "15555215580", "15555215582", "15555215584" };

    /**
     * The existence of any one of these paths counts as an emulator sign.
     */
    private String[] emulatorFiles = new String[] {
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace",
            "/system/bin/qemu-props" };

    private Context context;

    public EnvValidate(Context context) {
        this.context = context;
    }

    /**
     * Checks run left to right and stop at the first true. hasEmulatorPhoneNumber catches nothing,
     * so if it throws, the build, file and ABI checks are skipped and the result is false.
     */
    public boolean isRunningOnEmulator() {
        try {
            return hasSuspiciousDeviceId(context) || hasQemuProperty()
                    || hasQemuPipe() || hasEmulatorPhoneNumber(context)
                    || hasEmulatorBuildProps(context) || hasEmulatorFiles()
                    || isX86Abi();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Works like the emulator check: the first hit wins and any exception gives false.
     */
    public boolean isRooted() {
        try {
            return hasSuBinary() || hasSuperuserApk() || hasSuInPath();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Checks the two usual su locations in turn. A file counts only if it exists and isSetuidFile
     * accepts its mode string.
     */
    private boolean hasSuBinary() {
        File suFile = new File("/system/bin/su");
        if (suFile.exists() && isSetuidFile("/system/bin/su")) {
            return true;
        }
        suFile = new File("/system/xbin/su");
        return suFile.exists() && isSetuidFile("/system/xbin/su");
    }

    /**
     * Reads the first line of ls -l and looks at index 3, the owner execute slot. For -rwsr-xr-x
     * that is s and for -rwxr-xr-x it is x, and both return true; a missing line or one shorter
     * than 4 characters returns false.
     */
    private boolean isSetuidFile(String filename) {
        Process p = null;
        try {
            final String command = "ls -l " + filename;
            p = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));
            String line = in.readLine();
            if (line != null && line.length() >= 4) {
                char ownerExec = line.charAt(3);
                if (ownerExec == 's' || ownerExec == 'x') {
                    return true;
                }
            }
        } catch (Exception e) {
            // the file exists but could not be inspected: treat it as suspicious
            return true;
        } finally {
            // Destroying the child here releases it whether the read succeeded, returned early or
            // threw.
            if (p != null) {
                p.destroy();
            }
        }
        return false;

    }

    private boolean hasSuperuserApk() {
        File su = new File("/system/app/Superuser.apk");
        return su.exists();
    }

    /**
     * Builds one ls -l <dir>/su per PATH entry. For example, PATH /sbin:/system/xbin gives ls -l
     * /sbin/su and ls -l /system/xbin/su, which run in one shell, and all output lines are joined
     * into one string.
     */
    private boolean hasSuInPath() {
        String paths = System.getenv("PATH");
        ArrayList<String> commands = new ArrayList<String>();
        String[] path = paths.split(":");
        StringBuffer sb = new StringBuffer();
        sb.append("PATH: \n ");
        for (int i = 0; i < path.length; i++) {
            commands.add("ls -l " + path[i] + "/su");
            sb.append(path[i] + " \n  ");
        }
        ArrayList<String> result = runShellCommands("/system/bin/sh", commands);
        String ret = " ";
        sb.append("RESPONSE: \n ");
        for (int i = 0; i < result.size(); i++) {
            ret += result.get(i);
            sb.append(result.get(i) + "\n    ");
        }
        // Only these two setuid mode strings count, so a plain -rwxr-xr-x su is ignored here,
        // unlike in isSetuidFile.
        if ((ret.contains("-rwsr-sr-x")) || (ret.contains("-rwsr-xr-x"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes every command to one shell's stdin, then reads its stdout to end of stream. On any
     * exception it returns the lines gathered so far, possibly none.
     */
    private ArrayList<String> runShellCommands(String shellPath,
                                               ArrayList<String> commands) {
        Process p = null;
        ArrayList<String> lines = new ArrayList<String>();
        try {
            p = Runtime.getRuntime().exec(shellPath);
            final BufferedOutputStream commandStream = new BufferedOutputStream(
                    p.getOutputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));
            for (String command : commands) {
                // Redirecting stderr into stdout lets error text, such as a missing-file message,
                // reach the reader, which only reads stdout.
                command = command + " 2>&1\n";
                commandStream.write(command.getBytes());
            }
            // Without exit the shell would keep waiting for input and readLine would never reach
            // end of stream.
            commandStream.write("exit\n".getBytes());
            // Flushing pushes the buffered commands to the shell before the read loop starts
            // waiting on its output.
            commandStream.flush();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            p.waitFor();
        } catch (Exception e) {
        } finally {
            if (p != null)
                p.destroy();
        }
        return lines;
    }

    private boolean hasSuspiciousDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            // && binds tighter than ||, so the all-zero id test and each model name match stand
            // alone. A missing telephony permission throws and yields false.
            return deviceId != null && deviceId.equals("000000000000000")
                    || Build.MODEL.equals("sdk")
                    || Build.MODEL.equals("google_sdk");
        } catch (Exception e) {
        }
        return false;
    }

    private boolean hasQemuProperty() {
        try {
            // ro.kernel.qemu property contains 1 on emulator
            Class<?> systemProperties = Class
                    .forName("android.os.SystemProperties");
            // SystemProperties is a hidden platform class, so its static get(String) is reached by
            // reflection and invoked with a null receiver.
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            if ("1".equals(get.invoke(null, "ro.kernel.qemu")))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    private boolean hasQemuPipe() {
        File pipe = new File("/dev/qemu_pipe");
        return pipe.exists();
    }

    private boolean hasEmulatorPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A null number matches nothing, since equalsIgnoreCase returns false for null. Exceptions
        // are not caught here and reach isRunningOnEmulator.
        String phoneNumber = tm.getLine1Number();
        for (String number : emulatorPhoneNumbers) {
            if (number.equalsIgnoreCase(phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasEmulatorBuildProps(Context context) {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Putting the constant first lets equals tolerate null fields. The nox tests compare
        // lower-cased values, so NOX or Nox also match.
        return "unknown".equals(board) || "unknown".equals(bootloader)
                || "generic".equals(brand) || "generic".equals(device) || "sdk".equals(model) || "sdk".equals(product)
                || "goldfish".equals(hardware)
                || "nox".equals(board.toLowerCase())
                || "nox".equals(product.toLowerCase())
                || "nox".equals(device.toLowerCase());
    }

    private boolean hasEmulatorFiles() {
        for (int i = 0; i < emulatorFiles.length; ++i) {
            File file = new File(emulatorFiles[i]);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean isX86Abi() {
        // contains matches x86_64 as well as x86.
        if (Build.CPU_ABI.contains("x86") || Build.CPU_ABI.contains("i386") ) {
            return true;
        }

        return false;
    }
}

/*
 * Stand-in for the SMS gateway the app's server sends verification codes through: the code is
 * printed on the server's console and kept, by phone, for the actions that check it.
 */
package com.ixlenix.stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SmsGateway {

    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    /** Issues a new 6-digit code for the phone (replacing an earlier one) and "sends" it. */
    public synchronized String send(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Whether code is the one last sent to the phone. */
    public synchronized boolean check(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    /** Forgets the phone's code (once used). */
    public synchronized void consume(String phone) {
        codes.remove(phone);
    }

    synchronized void clear() {
        codes.clear();
    }
}

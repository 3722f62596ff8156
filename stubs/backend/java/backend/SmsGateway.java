package backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SMS gateway the backend sends verification codes through: makes a random 6-digit code per phone,
 * logs it instead of sending it, and lets a test in the same JVM read it.
 */
public class SmsGateway {

	private record Sent(String code, long validUntil) {
	}

	private final Map<String, Sent> sent = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();

	public void send(String phone, int validSeconds) {
		String code = String.format("%06d", random.nextInt(1000000));
		sent.put(phone, new Sent(code, System.currentTimeMillis() + validSeconds * 1000L));
		System.out.println("[sms] code " + code + " to " + phone);
	}

	/** The last code sent to the phone, or null. */
	public String lastCode(String phone) {
		Sent last = sent.get(phone);
		return last == null ? null : last.code();
	}

	/** Whether the code is the phone's last one and still valid. */
	public boolean check(String phone, String code) {
		Sent last = sent.get(phone);
		return last != null && last.code().equals(code) && System.currentTimeMillis() < last.validUntil();
	}
}

/*
 * Translates the protocol's text and numeric codes into enums and turns raw message bytes into an
 * IncomingMessage through one static entry point. Most enums keep a static HashMap from wire code
 * to constant, filled once during enum initialisation and only read afterwards. Their getFromValue
 * is therefore a map lookup that substitutes a fallback constant for unmatched input. The button
 * enums instead scan their constants and throw TallazoProcolException. Status codes flow from
 * EBMStatus through EBMError.getEBMErrorFromEBMStatus, which splits the code's byte into an
 * EMBDevice and an error number within that device.
 */
package es.sytara.bisite.tallazo.ebm_protocol;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.parsers.TallazoParser;

import java.util.HashMap;

/**
 * Holds no instance state: it only groups the code enums, the EBMError decoder and the static
 * parseMessage entry point.
 */
public class TallazoProtocol {
	public enum StatusTracker {
		LOCK("L"), UNLOCK("U"), ERROR("ER");

		/**
		 * Enum constructors may not touch static fields, so the map is filled in the static block
		 * below, which runs after every constant exists; each enum of this pattern has its own map
		 * keyed by wire code.
		 */
		private final static HashMap<String, StatusTracker> lookup = new HashMap<String, StatusTracker>();
		
		static {
			for (StatusTracker s : values()) {
				lookup.put(s.getMessage(), s);
			}
		}

		private String message;

		StatusTracker(String NewMessage) {
			message = NewMessage;
		}

		public String getMessage() {
			return message;
		}
		
		public static StatusTracker getFromValue(String message) {
			// Matching is exact and case-sensitive: "L" gives LOCK, while "l", any unlisted text
			// or null (HashMap.get(null) finds nothing) all fall back to the constant stored under
			// "ER", which is ERROR.
			return lookup.get(message) != null ? lookup.get(message) : lookup.get("ER");
		}
	}
	
	/**
	 * Same map-with-fallback pattern: "OK" gives OK, and anything else, including null, gives
	 * ERROR.
	 */
	public enum GenericResult {
		OK("OK"), ERROR("ER");

		private final static HashMap<String, GenericResult> lookup = new HashMap<String, GenericResult>();
		
		static {
			for (GenericResult s : values()) {
				lookup.put(s.getMessage(), s);
			}
		}

		private String message;

		GenericResult(String NewMessage) {
			message = NewMessage;
		}

		public String getMessage() {
			return message;
		}
		
		public static GenericResult getFromValue(String message) {
			return lookup.get(message) != null ? lookup.get(message) : lookup.get("ER");
		}
	}
	
	/**
	 * Only "OK" maps to SUCESS; every other text, including null, falls back to ER.
	 */
	public enum WriteVinNumberResult {
		ER("ER"), SUCESS("OK");

		private final static HashMap<String, WriteVinNumberResult> lookup = new HashMap<String, WriteVinNumberResult>();
		
		static {
			for (WriteVinNumberResult s : values()) {
				lookup.put(s.getMessage(), s);
			}
		}

		private String message;

		WriteVinNumberResult(String NewMessage) {
			message = NewMessage;
		}

		public String getMessage() {
			return message;
		}
		
		public static WriteVinNumberResult getFromValue(String message) {
			return lookup.get(message) != null ? lookup.get(message) : lookup.get("ER");
		}
	}
	
	/**
	 * The success text is the whole word "ACTIVATED"; "OK" or any other text yields ER.
	 */
	public enum ActivationResult {
		ER("ER"), ACTIVATED("ACTIVATED");

		private final static HashMap<String, ActivationResult> lookup = new HashMap<String, ActivationResult>();
		
		static {
			for (ActivationResult s : values()) {
				lookup.put(s.getMessage(), s);
			}
		}

		private String message;

		ActivationResult(String NewMessage) {
			message = NewMessage;
		}

		public String getMessage() {
			return message;
		}
		
		public static ActivationResult getFromValue(String message) {
			return lookup.get(message) != null ? lookup.get(message) : lookup.get("ER");
		}
	}
	
	/**
	 * The constant OK travels as "CODED", so getFromValue("CODED") returns OK while
	 * getFromValue("OK") falls back to ERROR.
	 */
	public enum CodingResult {
		OK("CODED"), ERROR("ER");

		private final static HashMap<String, CodingResult> lookup = new HashMap<String, CodingResult>();
		
		static {
			for (CodingResult s : values()) {
				lookup.put(s.getMessage(), s);
			}
		}

		private String message;

		CodingResult(String NewMessage) {
			message = NewMessage;
		}

		public String getMessage() {
			return message;
		}
		
		public static CodingResult getFromValue(String message) {
			return lookup.get(message) != null ? lookup.get(message) : lookup.get("ER");
		}
	}

	/**
	 * Here the failure text is "ERROR", not "ER", and the fallback key matches it, so "ER" is
	 * unlisted and also yields FAIL.
	 */
	public enum DiagnosisResult {
		OK("OK"), FAIL("ERROR");

		private final static HashMap<String, DiagnosisResult> lookup = new HashMap<String, DiagnosisResult>();
		static {
			for (DiagnosisResult s : values()) {
				lookup.put(s.getMessage(), s);
			}
		}

		private String message;

		DiagnosisResult(String NewMessage) {
			message = NewMessage;
		}

		public String getMessage() {
			return message;
		}

		public static DiagnosisResult getFromValue(String message) {
			return lookup.get(message) != null ? lookup.get(message) : lookup.get("ERROR");
		}
	}

	/**
	 * Numeric variant of the pattern: codes 1 to 4 name data kinds, and any other Integer, such as
	 * 0 or 5, falls back to UNKNOWN under key -1.
	 */
	public enum DiagnosisDataType {
		SERIAL(1), FIRMWARE(2), CODING(3), STATUS(4), UNKNOWN(-1);

		private final static HashMap<Integer, DiagnosisDataType> lookup = new HashMap<Integer, DiagnosisDataType>();

		static {
			for (DiagnosisDataType s : values()) {
				lookup.put(s.getCode(), s);
			}
		}

		private final Integer code;

		DiagnosisDataType(Integer newCode) {
			code = newCode;
		}

		public Integer getCode() {
			return code;
		}

		/**
		 * Takes a boxed Integer, so a null argument reaches the map, finds nothing and returns
		 * UNKNOWN; no unboxing happens on the way.
		 */
		public static DiagnosisDataType getFromValue(Integer code) {
			return lookup.get(code) != null ? lookup.get(code) : lookup.get(-1);
		}

	}

	/**
	 * "U" serves both as UNKNOWN's wire code and as the fallback key, so "U" and any unlisted text
	 * such as "X" both produce UNKNOWN.
	 */
	public enum DiagnosisAction {
		READ("R"), WRITE("W"), UNKNOWN("U");

		private final static HashMap<String, DiagnosisAction> lookup = new HashMap<String, DiagnosisAction>();

		static {
			for (DiagnosisAction s : values()) {
				lookup.put(s.getCode(), s);
			}
		}

		private final String code;

		DiagnosisAction(String newCode) {
			code = newCode;
		}

		public String getCode() {
			return code;
		}

		public static DiagnosisAction getFromValue(String code) {
			return lookup.get(code) != null ? lookup.get(code) : lookup.get("U");
		}
	}

	/**
	 * Code 0 is a real value, ALL, so only codes outside 0 to 5, for example 6, fall back to
	 * UNKNOWN.
	 */
	public enum DiagnosisDevice {
		JOYSTICK(1), DISPLAY(2), TRACKER(3), CONTROLLER(4), BATTERY(5), ALL(0), UNKNOWN(-1);

		private final static HashMap<Integer, DiagnosisDevice> lookup = new HashMap<Integer, DiagnosisDevice>();

		static {
			for (DiagnosisDevice s : values()) {
				lookup.put(s.getCode(), s);
			}
		}

		private final Integer code;

		DiagnosisDevice(Integer newCode) {
			code = newCode;
		}

		public Integer getCode() {
			return code;
		}

		public static DiagnosisDevice getFromValue(Integer code) {
			return lookup.get(code) != null ? lookup.get(code) : lookup.get(-1);
		}
	}

	/**
	 * Has no map: getState walks the three constants comparing the char. An unknown char throws
	 * TallazoProcolException rather than returning a fallback, so callers must handle that checked
	 * exception.
	 */
	public enum ButtonState {
		SHORT('S'), LONG('L'), RELEASE('R');

		private final char abbr;

		ButtonState(char abbr) {
			this.abbr = abbr;
		}

		public char getAbbr() {
			return abbr;
		}

		public static ButtonState getState(char abbr) throws TallazoProcolException {
			for (ButtonState state : ButtonState.values()) {
				if (state.getAbbr() == abbr)
					return state;
			}
			throw new TallazoProcolException("ButtonKey key not found");
		}
	}

	/**
	 * POWER is sent as the digit character '0', not as the number zero; getButton compares chars,
	 * so only '0' matches it, and unknown chars throw.
	 */
	public enum ButtonKey {
		A('A'), B('B'), PLUS('+'), MINUS('-'), POWER('0');

		private final char key;

		ButtonKey(char key) {
			this.key = key;
		}

		public char getKey() {
			return key;
		}

		public static ButtonKey getButton(char key) throws TallazoProcolException {
			for (ButtonKey button : ButtonKey.values()) {
				if (button.getKey() == key)
					return button;
			}
			throw new TallazoProcolException("ButtonKey key not found");
		}
	}

	/**
	 * The values follow the byte layout that EBMError decodes: the top two bits name the device
	 * and the low six bits the error. So 0 to 40 belong to the drive unit, 64 to the tracker, 128
	 * and 129 to iWoc and 192 to 212 to the BMS. The value -1 lies outside any byte and marks an
	 * unrecognised status.
	 */
	public enum EBMStatus {
		UNKNOW(-1),
		NO_ERROR(0), // 0
		THROTTLE_NO_GO_BACK(1), // 1
		THROTTLE_FAULT(2), // 2
		TORQUE_FAULT(3), // 3
		LOW_VOLTAGE_PROTECTION(4), // 4
		OVER_VOLTAGE_PROTECTION(5), // 5
		HALL_SENSORS_FAULT(6), // 6
		OVER_TEMPERATURE_PROTECTION(7), // 7
		CONTROLLOER_TEMPERATURE_SENSOR_FAULT(8), // 8
		CURRENT_SENSOR_FAULT(9), // 9
		BMS_COMMUNICATION_FAULT(10), // 10
		COMMUNICATION_FAULT_LOST_FRAME_JOB_1(11), // 11
		DRIVER_ERROR_VG_UNDERVOLTAGE(12), // 12
		DRIVER_ERROR_OVERTEMPERATURE(13), // 13
		DRIVER_ERROR_OVERCURRENT(14), // 14
		DRIVER_ERROR_VDD_UNDERVOLTAGE(15), // 15
		PHASE_I_FAULT_SCG(16), // 16
		PHASE_II_FAULT_SCG(17), // 17
		PHASE_III_FAULT_SCG(18), // 18
		PHASE_I_FAULT_SCS(19), // 19
		PHASE_II_FAULT_SCS(20), // 20
		PHASE_III_FAULT_SCS(21), // 21
		MOTOR_CONN_ERR_SCG(22), // 22
		MOTOR_CONN_ERR_SCB(23), // 23
		MOTOR_CONN_ERR(24), // 24
		COMPONENT_PROTECTION(25), // 25
		NVM_ERROR_PARAMS_TO_DEFAULT(26), // 26
		NVMI_ERROR_SAVED_ERROR_LOST(27), // 27
		EMN_ERROR_IMPOSSIBLE_SAVE_ERRORS(28), // 28
		BATTERY_VOLTAGE_SENSOR_FAULT(29), // 29
		OVER_CURRENT_PROTECTION(30), // 30
		PEAK_OVER_CURRENT_PROTECTION(31), // 31
		COMM_FATAL_ERROR(32), // 32
		CURRENT_NO_SPEED(33), // 33
		ACC_VOLTAGE_ERROR(34), // 34
		SENSORS_4V3_ERROR(35), // 35
		LIGHTS_V_ERROR(36), // 36
		CONTROLLER_UPDATE_MODE(37), // 37
		ZERO_TORQUE_LEARN_VALUE_OUT_OF_RANGE(39), // 39
		USB_OVERCURRENT(40), // 40
		TRACKER_NO_ERROR(64), // 64
		IWOC_NO_ERROR(128), // 128
		IWOC_DEMO_MODE(129), // 129
		BMS_NO_ERROR(192), // 192
		BMS_CELL_OVER_VOLTAGE(193), // 193
		BMS_CELL_UNDER_VOLTAGE(194), // 194
		BMS_PACK_OVER_VOLTAGE(195), // 195
		BMS_PACK_UNDER_VOLTAGE(196), // 196
		BMS_CHARGE_OVER_CURRENT(197), // 197
		BMS_DISCHARGE_OVER_CURRENT(198), // 198
		BMS_SHORT_CIRCUIT(199), // 199
		BMS_OPENWIRE(200), // 200
		BMS_IMBALANCE(201), // 201
		BMS_SHORT_CIRCUIT_LOCK(202), // 202
		BMS_REVERSE_CONNECTION(203), // 203
		BMS_CHARGE_OVER_TEMP(204), // 204
		BMS_CHARGE_UNDER_TEMP(205), // 205
		BMS_DISCHARGE_OVER_TEMP(206), // 206
		BMS_DISCHARGE_UNDER_TEMP(207), // 207
		BMS_FET_OVER_TEMP(208), // 208
		BMS_CHARGE_OVER_AIR_TEMP(209), // 209
		BMS_CHARGE_UNDER_AIR_TEMP(210), // 210
		BMS_DISCHARGE_OVER_AIR_TEMP(211), // 211
		BMS_DISCHARGE_UNDER_AIR_TEMP(212), // 212
		;
		private final static HashMap<Integer, EBMStatus> lookup = new HashMap<Integer, EBMStatus>();

		static {
			for (EBMStatus s : values()) {
				lookup.put(s.getValue(), s);
			}
		}

		private final int value;

		EBMStatus(int newValue) {
			value = newValue;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Any unlisted value, such as 250, yields UNKNOW, and a null argument does too.
		 */
		public static EBMStatus getFromValue(Integer value) {
			return lookup.get(value) != null ? lookup.get(value) : lookup.get(-1);
		}
	}

	/**
	 * Decoded form of a status: the device, the error number inside that device's block, and the
	 * full status code it came from; fields are package-private and mutable through setters.
	 */
	public static class EBMError {
		EMBDevice device;
		int categoryErrorNumber;
		int completeErrorNumber;

		public EMBDevice getDevice() {
			return device;
		}

		public void setDevice(EMBDevice device) {
			this.device = device;
		}

		public int getCategoryErrorNumber() {
			return categoryErrorNumber;
		}

		public void setCategoryErrorNumber(int categoryErrorNumber) {
			this.categoryErrorNumber = categoryErrorNumber;
		}

		public int getCompleteErrorNumber() {
			return completeErrorNumber;
		}

		public void setCompleteErrorNumber(int completeErrorNumber) {
			this.completeErrorNumber = completeErrorNumber;
		}

		public EBMError(EMBDevice device, int categoryErrorNumber, int completeErrorNumber) {
			super();
			this.device = device;
			this.categoryErrorNumber = categoryErrorNumber;
			this.completeErrorNumber = completeErrorNumber;
		}

		public static EBMError getEBMErrorFromEBMStatus(EBMStatus ebmStatus) {

			EBMError e;

			// The -1 sentinel bypasses the bit split: cast to a byte it would read as 0xFF,
			// decoding to device 3 (BMS) and error 63, so Unknown with -1 numbers is built
			// directly instead.
			if (ebmStatus.getValue() == -1) {
				e = new EBMError(EMBDevice.getFromValue(-1), -1, -1);
			} else {

				int valueReceived = ebmStatus.getValue();
				// The cast keeps the low eight bits, enough since every listed code is at most
				// 212. Java bytes are signed, so 193 becomes -63 here; the & 0xff below restores
				// 193 before shifting, and without it the shift would give a negative device.
				byte b = (byte) valueReceived;

				// 0x3F keeps the low six bits, the error number within the device's block.
				byte mask1 = 0x3F;

				// the two highest bits of the status byte select the device
				int device = ((b & 0xff) >> 6);
				// Worked example: 193 is 11000001 in binary, so device = 193 >> 6 = 3 (BMS) and
				// errorInCategory = 193 & 0x3F = 1, with 193 kept as the complete number; 64 gives
				// Tracker with 0, and 129 gives iWoc with 1.
				int errorInCategory = (byte) ((b & mask1));

				e = new EBMError(EMBDevice.getFromValue(device), errorInCategory, valueReceived);
			}

			return e;

		}

	}

	/**
	 * Values 0 to 3 are exactly what a two-bit field can hold, so every decoded byte maps to a
	 * device; -1 serves the sentinel and unmatched lookups.
	 */
	public enum EMBDevice {
		Unknown(-1), DriveUnit(0), Tracker(1), iWoc(2), BMS(3);

		private final static HashMap<Integer, EMBDevice> lookup = new HashMap<Integer, EMBDevice>();

		static {
			for (EMBDevice s : values()) {
				lookup.put(s.getValue(), s);
			}
		}

		private final int value;

		EMBDevice(int newValue) {
			value = newValue;
		}

		public int getValue() {
			return value;
		}

		public static EMBDevice getFromValue(Integer code) {
			return lookup.get(code) != null ? lookup.get(code) : lookup.get(-1);
		}

	}

	/**
	 * Forward mapping only: getValue gives the one-letter wire text, and there is no reverse
	 * lookup.
	 */
	public enum LEDColor {
		Red("R"), Green("G"), Blue("B");

		private final String value;

		LEDColor(String newValue) {
			value = newValue;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Numeric LED modes 0 to 4; like LEDColor it has no reverse lookup.
	 */
	public enum LEDStatus {
		Off(0), On(1), Blink(2), OnThreeSeconds(3), BlinkSixTimes(4);

		private final int value;

		LEDStatus(int newValue) {
			value = newValue;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Values repeat (9 is used by four constants), so a value cannot identify a single constant
	 * and no lookup map exists; 0x14 is 20 and 0x10 is 16.
	 */
	public enum AsynchronousMessages {
		BUTTONS(9), VIN_NUMBER(19), VIN_NUMBER_ERROR(9), CONFIGURATION_MAPS(0x14), CONFIGURATION_MAPS_DONE(9), CONFIGURATION_JOYSTICK_DONE(9), SYSTEM_STATUS(0x10);

		private final int value;

		AsynchronousMessages(int newValue) {
			value = newValue;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * BATTERY and EBM share 17, so these values likewise cannot be reversed into a single
	 * constant.
	 */
	public enum PriorityMessages {
		MOTOR(18), BATTERY(17), EBM(17);

		private final int value;

		PriorityMessages(int newValue) {
			value = newValue;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * The sign characters '+' and '-' are the wire values themselves.
	 */
	public enum AssistLevelIncrement {
		Increment('+'), Decrement('-');

		private final char value;

		AssistLevelIncrement(char newValue) {
			value = newValue;
		}

		public char getValue() {
			return value;
		}
	}

	public enum JoystickButtonConfiguration {
		Right('R'), Left('L');

		private final char value;

		JoystickButtonConfiguration(char newValue) {
			value = newValue;
		}

		/**
		 * Returns the char widened to int, that is its character code: Right gives 82 and Left
		 * gives 76, not 'R' or 'L'.
		 */
		public int getValue() {
			return value;
		}
	}

	/**
	 * Numeric codes 1 to 4 with the same map-backed getFromValue as the enums above; HMI,
	 * Controller and Brand all number their constants from 1.
	 */
	public enum HMI {
		Serial(1), RS485(2), CAN(3), Display(4);

		private final static HashMap<Integer, HMI> lookup = new HashMap<Integer, HMI>();

		static {
			for (HMI s : values()) {
				lookup.put(s.getValue(), s);
			}
		}

		private final int value;

		HMI(int newValue) {
			value = newValue;
		}

		public int getValue() {
			return value;
		}

		public static HMI getFromValue(Integer code) {
			return lookup.get(code) != null ? lookup.get(code) : lookup.get(0);
		}
	}

	public enum Controller {
		EBM(1), Merlin(2), Lishui(3);

		private final static HashMap<Integer, Controller> lookup = new HashMap<Integer, Controller>();

		static {
			for (Controller s : values()) {
				lookup.put(s.getValue(), s);
			}
		}

		private final int value;

		Controller(int newValue) {
			value = newValue;
		}

		public int getValue() {
			return value;
		}

		public static Controller getFromValue(Integer code) {
			return lookup.get(code) != null ? lookup.get(code) : lookup.get(0);
		}
	}

	public enum Brand {
		Orbea(1), Procycle(2), LengendBikes(3);

		private final static HashMap<Integer, Brand> lookup = new HashMap<Integer, Brand>();

		static {
			for (Brand s : values()) {
				lookup.put(s.getValue(), s);
			}
		}

		private final int value;

		Brand(int newValue) {
			value = newValue;
		}

		public int getValue() {
			return value;
		}

		public static Brand getFromValue(Integer code) {
			return lookup.get(code) != null ? lookup.get(code) : lookup.get(0);
		}
	}

	/**
	 * Hands the raw bytes to the parser that TallazoParser.getParser returns for them and returns
	 * that parser's result; a TallazoProcolException from either step propagates to the caller
	 * unchanged.
	 */
	public static IncomingMessage parseMessage(byte[] incomingMessage) throws TallazoProcolException {
		return TallazoParser.getParser(incomingMessage).parse();
	}

	
	}

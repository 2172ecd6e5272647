package com.intel.oneapi.core.product;

/**
 * A product version such as "2024.0", "2023.2.1" or "2024.0-beta". Versions compare by all their
 * numeric parts, a missing part counting as 0; a suffix after "-" is not compared.
 */
public class Version implements Comparable<Version> {

	public static final Version V2021_0 = new Version(2021, 0);
	public static final Version V2022_0 = new Version(2022, 0);
	public static final Version V2023_0 = new Version(2023, 0);
	public static final Version V2024_0 = new Version(2024, 0);
	public static final Version V2024_1 = new Version(2024, 1);
	public static final Version V2025_0 = new Version(2025, 0);
	/** The oldest release the feature mapper knows */
	public static final Version MIN_SUPPORTED = V2021_0;

	private final int[] parts;

	public Version(String version) {
		// Only the part before the first "-" is parsed, so "2023.2.1-beta" gives [2023, 2, 1]. A
		// non-numeric or empty part throws NumberFormatException.
		String[] numbers = version.split("-")[0].split("\\.");
		parts = new int[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			parts[i] = Integer.parseInt(numbers[i]);
		}
	}

	public Version(int major, int minor) {
		parts = new int[] { major, minor };
	}

	public int getMajorVersion() {
		return parts[0];
	}

	@Override
	public int compareTo(Version other) {
		// Missing parts count as 0, so 2024.0 and 2024.0.0 compare as 0. Still, equals is not
		// overridden, so they are not equal.
		for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
			int result = Integer.compare(getPart(i), other.getPart(i));
			if (result != 0)
				return result;
		}
		return 0;
	}

	private int getPart(int index) {
		return index < parts.length ? parts[index] : 0;
	}
}

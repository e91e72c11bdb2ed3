package cn.lorreren.android.sdk.entity;

import java.util.Comparator;

/**
 * Orders udid strings by their counts in manager.udidCounts, highest count first.
 */
class FMUDID_manager$ValueComparator implements Comparator {
	private FMUDID_manager manager;

	private FMUDID_manager$ValueComparator(FMUDID_manager fmudid_manager) {
		manager = fmudid_manager;
	}

	FMUDID_manager$ValueComparator(FMUDID_manager fmudid_manager, byte flag) {
		this(fmudid_manager);
	}

	/**
	 * A larger count for o2 puts o1 after it, so TreeMap.firstKey yields the most frequently
	 * reported id.
	 */
	public int compare(Object o1, Object o2) {
		if (((Integer) manager.udidCounts.get(o1)).intValue() < ((Integer) manager.udidCounts.get(o2))
				.intValue())
			return 1;
		return manager.udidCounts.get(o1) != manager.udidCounts.get(o2) ? -1
				: 0;
	}
}

/*
 * Orders contact entries by sortLetters and region entries by formatted number, with "@" placed
 * first, "#" placed last and plain string order between them. Any other pairing of types compares
 * as equal.
 */
package com.bralevo.newcontact;

import java.util.Comparator;

public class PinyinComparator implements Comparator {


	@Override
	public int compare(Object o1, Object o2) {
		if(o1 instanceof  ContactInfo && o2 instanceof   ContactInfo) {
			// Two entries that share "@", or share "#", compare as equal. The branches below then
			// rank "@" ahead and "#" behind.
			if (("@".equals(((ContactInfo) o1).sortLetters) || "#".equals(((ContactInfo) o1).sortLetters))
					&& ((ContactInfo) o1).sortLetters.equals(((ContactInfo) o2).sortLetters))
				return 0;
			else if ("@".equals(((ContactInfo) o1).sortLetters))
				return -1;
			else if ("#".equals(((ContactInfo) o2).sortLetters))
				return -1;
			else if ("#".equals(((ContactInfo) o1).sortLetters) || "@".equals(((ContactInfo) o2).sortLetters))
				return 1;
			else
				try {
					// A null sortLetters on either side makes this throw. The exception is caught
					// below and o1 is ranked after o2.
					return ((ContactInfo) o1).sortLetters.compareTo(((ContactInfo) o2).sortLetters);
				} catch (Exception e) {
					return 1;
				}
		}else if(o1 instanceof  RegionBean && o2 instanceof   RegionBean) {
			if (((RegionBean) o1).getFormattedNumber().equals("@"))
				return -1;
			else if (((RegionBean) o2).getFormattedNumber().equals("#"))
				return -1;
			else if (((RegionBean) o1).getFormattedNumber().equals("#") || ((RegionBean) o2).getFormattedNumber().equals("@"))
				return 1;
			else
				return ((RegionBean) o1).getFormattedNumber().compareTo(((RegionBean) o2).getFormattedNumber());
		}
		return 0;
	}

}

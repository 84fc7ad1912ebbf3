/*
 * Orders users by sort letters, read from a SortUser or otherwise cast to User. Equal letters tie.
 * ☆ or @ on the left, or # on the right, gives -1 before the mirrored check runs, so ☆ against #
 * is -1. Other letters compare as plain strings.
 */
package com.lorsavia.schedule.widget.sidebar;

import com.lorsavia.schedule.entity.SortUser;
import com.lorsavia.schedule.entity.User;

import java.util.Comparator;

/**
 * 按索引字母排序好友（User 或 SortUser）：“☆”和“@”在最前，“#”在最后，其余按字母。
 */
@SuppressWarnings("rawtypes")
public class PinyinComparator implements Comparator {

	@Override
	public int compare(Object first, Object second) {
		String a = letters(first);
		String b = letters(second);
		if (a.equals(b)) {
			return 0;
		}
		if (a.equals("☆") || a.equals("@") || b.equals("#")) {
			return -1;
		}
		if (b.equals("☆") || b.equals("@") || a.equals("#")) {
			return 1;
		}
		return a.compareTo(b);
	}

	private static String letters(Object user) {
		return user instanceof SortUser ? ((SortUser) user).getSortLetters()
				: ((User) user).getSortLetters();
	}
}

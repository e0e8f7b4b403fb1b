package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class MusicStore
{
	/**
	 * One record for each music file name, as UTF-8, in the order they were added.
	 */
	private static RecordStore store;

	public static boolean open() {
		try {
			store = RecordStore.openRecordStore("music", false);
            return true;
		}
		catch (RecordStoreNotFoundException e) {
			return createStore();
		}
		catch (Exception e) {
			return false;
		}
	}

	private static boolean createStore() {
		try {
			store = RecordStore.openRecordStore("music", true);
			return true;
		}
		catch (Exception e) {
            return false;
		}
	}

	public static void close() {
		try {
			store.closeRecordStore();
		}
		catch (Exception e) { }
	}

	public static void add(String name) {
		try {
			byte[] data = name.getBytes("utf-8");
			store.addRecord(data, 0, data.length);
		}
		catch (Exception e) { }
	}

	/**
	 * Records are only added, and clear deletes the whole store, so the ids run from 1 in the order
	 * of add.
	 */
	public static String[] readAll() {
		try {
			String[] names = new String[store.getNumRecords()];
			for (int i = 0; i < names.length; i++) {
				names[i] = new String(store.getRecord(i + 1), "utf-8");
			}
			return names;
		}
		catch (Exception e) {
			return new String[0];
		}
	}

	//deletes the store
	public static void clear() {
		try {
			RecordStore.deleteRecordStore("music");
		}
		catch (Exception e) { }
	}
}

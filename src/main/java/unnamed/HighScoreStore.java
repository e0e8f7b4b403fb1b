/*
 * Keeps a ten-entry score table in the "top10" record store. Each record holds a UTF name followed
 * by an int score. open() must run before writeScore() or readScores(), since both use the static
 * store field. Array index i maps to record id i + 1.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class HighScoreStore
{
	private static RecordStore store;
	
	public static boolean open() {
		try {
			store = RecordStore.openRecordStore("top10", false);
            return true;
		}
		catch (RecordStoreNotFoundException e) {
			// Only a missing store leads to creation; any other failure returns false.
			return createStore();
		}
		catch (Exception e) {
			return false;
		}
	}
	
	//creates ten placeholder entries
	private static boolean createStore() {
		try {
			store = RecordStore.openRecordStore("top10", true);
			
            // Each one-byte placeholder gives a fresh store record ids 1 to 10, which writeScore()
            // then overwrites with "AAA" and 0.
            byte[] data = new byte[1];
            for (int i = 0; i < 10; i++) {
                store.addRecord(data, 0, data.length);
                writeScore(i + 1, "AAA", 0);
            }
			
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

	public static void writeScore(int i, String name, int score) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(20);
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(name);
            dos.writeInt(score);
            byte[] data = bos.toByteArray();
			// Replaces record i entirely; any failure is swallowed, so the caller gets no sign
			// that the write was lost.
			store.setRecord(i, data, 0, data.length);
		}
		catch (Exception e) { 
			
		}
	}
	
	/**
	 * Both arrays need at least ten slots. On a read error, the entries already read stay filled
	 * and the rest keep their old values.
	 */
	public static void readScores(String[] names, int[] scores){
		try {
			for (int i = 0; i < 10; i++) {
				byte data[] = store.getRecord(i + 1);
				ByteArrayInputStream bis= new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				names[i] = dis.readUTF();
				scores[i] = dis.readInt();
		    }
		}
		catch (Exception e) {
		}
	}
}

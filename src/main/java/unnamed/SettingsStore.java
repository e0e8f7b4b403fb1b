/*
 * Persists game settings in the twelve-record "gamesetting" store. Each accessor reads or writes
 * one fixed record id from the layout above. open() must run before any accessor, since all of
 * them use the static store, and close() releases it. Most failures are swallowed and reads fall
 * back to 0, "", null or true.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import bravadex.GameData;

/*
 record layout
 1,2: strings
 3: address
 4: first run flag
 5: profile
 6: counters
 7: stage
 8: score
 9: flag
 10, 12: extra data
 */
public final class SettingsStore
{
	/**
	 * Shared by every accessor; it is null until open() succeeds.
	 */
	private static RecordStore store;
	
    public static boolean open() {
		try {
			store = RecordStore.openRecordStore("gamesetting", false);
            return true;
		}
        catch (RecordStoreNotFoundException e) {//if not exist
			// Only a missing store is created; any other failure returns false.
			return createStore();
		}
        catch (Exception e) {
			return false;
		}
	}

	private static boolean createStore() {
		try {
			store = RecordStore.openRecordStore("gamesetting", true);
			
            // Twelve zeroed one-byte placeholders make ids 1 to 12 exist before setRecord() runs.
            // Records 4, 6, 8, 9 and 11 keep their zero byte. As a result, a fresh store makes
            // readFirstRun() return false and readFlag() return 0.
            byte[] data = new byte[1];
			
            for (int i = 0; i < 12; i++) {
                store.addRecord(data, 0, data.length);
            }
			writeString(1, "");
			writeString(2, "");
			writeString(3, "127.0.0.1");//initial local ip
			writeProfile(0, 0, 0, "");
			writeStage(GameData.defaultStage);
			writeAux(new byte[6]);
            // Record 12 starts as four bytes, the first of which is 1.
            byte[] data3=new byte[4];
            data3[0]=1;
            writeAux2(data3);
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
        catch (Exception e) {}
	}

	private static boolean writeString(int i, String value) {
		try {
			// Raw UTF-8 with no length prefix, so readString() decodes the whole record.
			byte data[] = value.getBytes("utf-8");
			store.setRecord(i, data, 0, data.length);
			return true;
		}
        catch (Exception e) {
			return false;
		}
	}

	public static String readString(int i) {
		try {
            return new String(store.getRecord(i), "utf-8");
		}
        catch (Exception e) {
			return "";
		}
	}
	
	public static void writeStage(int value) {
		try {
			byte data[] = new byte[1];
			// Only the low 8 bits are kept, and readStage() returns them signed. For example, 200
			// reads back as -56, so stages round-trip only within -128 to 127.
			data[0] = (byte)value;
            store.setRecord(7, data, 0, data.length);
        }
		catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public static int readStage() {
		try {
			byte data[] = store.getRecord(7);
			return data[0];
		}
        catch (Exception e) {
			return 0; 
		}
	}
	
	public static void writeScore(int score) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(5 * 4);
			DataOutputStream dos = new DataOutputStream(bos);
			// Four bytes, high byte first.
			dos.writeInt(score);

			byte[] bytes = bos.toByteArray();
			store.setRecord(8, bytes, 0, bytes.length);
        }
		catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public static int readScore() {
		try {
			byte data[] = store.getRecord(8);
			ByteArrayInputStream bis= new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			// A record shorter than four bytes, such as the fresh placeholder, throws EOFException
			// and reads as 0.
			return dis.readInt();
		}
        catch (Exception e) {
			return 0;
		}
	}
	
	public static boolean writeFlag(byte flag) {
		byte[]data=new byte[1];
		data[0]=flag;
		try {
			store.setRecord(9, data, 0, 1);
			return true;
		}
        catch (Exception e) {
			return false;
		}
	}
	
	public static byte readFlag() {
		try {
			byte data[] = store.getRecord(9);
			return data[0];
		}
        catch (Exception e) {
			return 0;
		}
	}
	
	//the three numbers are not stored; zeros are written in their place
	public static boolean writeProfile(int level, int achievement, int ranking, String firstName) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(20);
			DataOutputStream dos = new DataOutputStream(bos);

            // The layout is three bytes followed by a UTF string with a two-byte length prefix,
            // which is the layout readProfile() expects.
            dos.writeByte(0);
			dos.writeByte(0);
			dos.writeByte(0);
			dos.writeUTF(firstName);

			byte[] bytes = bos.toByteArray();
			store.setRecord(5, bytes, 0, bytes.length);
			return true;
		}
        catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * record needs at least three slots, which are filled from the first three bytes. Any failure
	 * returns null, possibly after some slots are already set.
	 */
	public static String readProfile(int[] record) {
		try {
			byte data[] = store.getRecord(5);
			ByteArrayInputStream bis= new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
            
            record[0]=dis.readByte();
			record[1]=dis.readByte();
			record[2]=dis.readByte();
			return dis.readUTF();
		}
        catch (Exception e) {
			return null;
		}
	}

	//always stores 1, whatever the argument
	public static boolean writeFirstRun(boolean firstRun) {
		byte[]data=new byte[1];
		data[0]=1;
		try {
			store.setRecord(4, data, 0, 1);
			return true;
		}
        catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns true when the byte is nonzero or when any read fails, including a store that was
	 * never opened. It returns false only when the read succeeds and finds 0.
	 */
	public static boolean readFirstRun() {
		try {
			byte data[] = store.getRecord(4);
			
			if (data[0] != 0) {
				return true;
			}
		}
        catch (Exception e) {
           return true;
		}
		return false;
	}
    
	/**
	 * Each counter takes four bytes, and the buffer grows past 20 as needed. An empty array stores
	 * a zero-length record.
	 */
	public static boolean writeCounters(int[] counters) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(20);
		DataOutputStream dos = new DataOutputStream(bos);
        
		try {
			for (int i = 0; i < counters.length; i++) {
				dos.writeInt(counters[i]);
			}
			byte[] data = bos.toByteArray();
			store.setRecord(6, data, 0, data.length);
			return true;
		}
        catch (Exception e) {
			return false;
		}
	}
    
	private static boolean writeAux(byte[]data) {
		try {
            store.setRecord(10, data, 0, data.length);
			return true;
		}
        catch (Exception e) {
			return false;
		}
	}
    
	private static boolean writeAux2(byte[]data) {
		try {
			store.setRecord(12, data, 0, data.length);
			return true;
		}
        catch (Exception e) {
			return false;
		}
	}
}

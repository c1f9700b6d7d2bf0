/*
 * Reads the serving cell from the TelephonyManager and turns it into cached fields, records and
 * JSON. The constructor sets up the TelephonyManager and a listener only when a helper check
 * passes. j() refreshes the GSM cell id and LAC, the MCC/MNC and the CDMA station fields, and
 * every public getter calls j() first unless flag o is set. h() and b() read CDMA data directly,
 * set o and append a record to q. c() pairs d()'s cell/signal list with the cached LAC, MCC and
 * MNC, or swaps in a single CDMA object.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.x;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class b {
	/**
	 * Fourteen strings filled once by the static block, read by index throughout as JSON keys,
	 * reflective method names and arguments to helpers.
	 */
	private static final String[] z;

	// Decodes the obfuscated string table.
	static {
		// One slot per table entry; index and stage together say which slot the next decoded
		// string goes into.
		String[] decodedStrings = new String[14];
		int index = 0;
		String encoded = "";
		int stage = -1;
		decodeNext:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int skipXor;
			// Strings of zero or one character skip the XOR pass and go straight to storing;
			// longer ones are XORed first.
			if (length <= 1) {
				skipXor = 0;
			} else {
				skipXor = 1;
			}
			while (true) {
				if (skipXor == 0) {
					int keyPos = pos;
					char[] buffer = chars;
					while (true) {
						char ch = buffer[pos];
						int key;
						// Each character is XORed with one of five key values chosen by its
						// position modulo 5, so position 0 and position 5 use the same key.
						switch (keyPos % 5) {
						case 0:
							key = 95;
							break;
						case 1:
							key = 86;
							break;
						case 2:
							key = 86;
							break;
						case 3:
							key = 36;
							break;
						default:
							key = 70;
							break;
						}
						buffer[pos] = (char) (key ^ ch);
						pos = keyPos + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyPos = pos;
						pos = length;
					}
					skipXor = 1;
					continue;
				}
				if (length <= pos) {
					String decoded = new String(chars).intern();
					// Stage works as a state machine: the start value -1 hits default and stores
					// slot 0, then stages 0 to 11 each store one slot and move on, and stage 12
					// stores slot 13 and ends the loop.
					switch (stage) {
					case 0:
						decodedStrings[index] = decoded;
						index = 2;
						encoded = "";
						stage = 1;
						continue decodeNext;
					case 1:
						decodedStrings[index] = decoded;
						index = 3;
						encoded = "";
						stage = 2;
						continue decodeNext;
					case 2:
						decodedStrings[index] = decoded;
						index = 4;
						encoded = "";
						stage = 3;
						continue decodeNext;
					case 3:
						decodedStrings[index] = decoded;
						index = 5;
						encoded = "";
						stage = 4;
						continue decodeNext;
					case 4:
						decodedStrings[index] = decoded;
						index = 6;
						encoded = "";
						stage = 5;
						continue decodeNext;
					case 5:
						decodedStrings[index] = decoded;
						index = 7;
						encoded = "";
						stage = 6;
						continue decodeNext;
					case 6:
						decodedStrings[index] = decoded;
						index = 8;
						encoded = "";
						stage = 7;
						continue decodeNext;
					case 7:
						decodedStrings[index] = decoded;
						index = 9;
						encoded = "";
						stage = 8;
						continue decodeNext;
					case 8:
						decodedStrings[index] = decoded;
						index = 10;
						encoded = "";
						stage = 9;
						continue decodeNext;
					case 9:
						decodedStrings[index] = decoded;
						index = 11;
						encoded = "";
						stage = 10;
						continue decodeNext;
					case 10:
						decodedStrings[index] = decoded;
						index = 12;
						encoded = "";
						stage = 11;
						continue decodeNext;
					case 11:
						decodedStrings[index] = decoded;
						index = 13;
						encoded = "";
						stage = 12;
						continue decodeNext;
					case 12:
						decodedStrings[index] = decoded;
						break decodeNext;
					default:
						decodedStrings[index] = decoded;
						index = 1;
						encoded = "";
						stage = 0;
						continue decodeNext;
					}
				}
				skipXor = 0;
			}
		}
		// Assigned only after all fourteen slots are filled, so z is never seen half-built.
		z = decodedStrings;
	}

	int a_3;
	private int b;
	private int c;
	private boolean d;
	private boolean e;
	private int f;
	private double g;
	private double i;
	private int j;
	private int k;
	private int l;
	private int m;
	/**
	 * When true, the getters skip the j() refresh and return cached values; h() and b() set it on
	 * CDMA phones and access$1300 clears it.
	 */
	boolean o;
	private String p;
	/**
	 * Grows by one record on each successful CDMA read in h(), j() or b(); nothing here removes
	 * entries.
	 */
	private ArrayList<a> q;
	private PhoneStateListener h;
	private TelephonyManager n;


	/**
	 * If the helper check fails, h and n stay null, so j() and b() return early without reading
	 * anything.
	 */
	public b(Context context) {
		super();
		this.q = new ArrayList<a>();
		if(cn.jpush.android.util.a.c(context, z[13])) {
			this.h = new c(this);
			this.n = ((TelephonyManager)context.getSystemService(z[12]));
			// 18 is LISTEN_SIGNAL_STRENGTH (2) plus LISTEN_CELL_LOCATION (16), so the listener
			// gets both kinds of update.
			this.n.listen(this.h, 18);
		}
	}

	// Clears the flag; the value argument is ignored.
	static boolean access$1300(b collector, boolean value) {
		collector.o = false;
		return false;
	}

	/**
	 * Reads CDMA station data into the fields, stores a record in q and returns that record's
	 * string form (also kept in p); on a non-CDMA phone, a non-CDMA location or any exception it
	 * returns null.
	 */
	private String h() {
		CellLocation cellLocation = this.n.getCellLocation();

		try {
			String networkOperator = this.n.getNetworkOperator();
			int length = networkOperator.length();
			// A five-character operator string is split into a 3-digit MCC and a 2-digit MNC, for
			// example 46000 gives j = 460 and k = 0; any other length leaves j and k as they were.
			if(length == 5) {
				this.j = Integer.parseInt(networkOperator.substring(0, 3));
				this.k = Integer.parseInt(networkOperator.substring(3, length));
			}

			// Phone type 2 is PHONE_TYPE_CDMA.
			if(this.n.getPhoneType() == 2) {
				this.o = true;
				if(cellLocation instanceof CdmaCellLocation && cellLocation != null) {
					CdmaCellLocation location = (CdmaCellLocation)cellLocation;
					// CDMA base station coordinates come in quarter-second units, and 14400 = 4 ×
					// 3600, so this gives degrees; for example 1440000 becomes 100.0.
					this.g = (double)location.getBaseStationLatitude() / 14400.0D;
					this.i = (double)location.getBaseStationLongitude() / 14400.0D;
					this.m = location.getSystemId();
					this.b = location.getBaseStationId();
					this.l = location.getNetworkId();
					String systemIdText = "" + this.m;
					x.c();
					String baseStationIdText = "" + this.b;
					x.c();
					String networkIdText = "" + this.l;
					x.c();
					a record = new a();
					record.a(this.b);
					record.d(this.l);
					record.c(this.m);
					int mcc = Integer.parseInt(networkOperator.substring(0, 3));
					record.b(mcc);
					record.a(z[4]);
					this.q.add(record);
					String recordText = "" + record.a();
					x.b();
					this.p = record.toString();
					return this.p;
				}
			}
		} catch (Exception ignored) {
			;
		}

		return null;
	}

	/**
	 * Returns the GSM cell id c, refreshing through j() first unless o is set.
	 */
	private int i() {
		if(!this.o) {
			this.j();
		}

		return this.c;
	}

	/**
	 * Refreshes every cell field from the TelephonyManager; the getters above rely on it being run
	 * before they read.
	 */
	private void j() {
		// Resetting first stops a failed or partial read from leaving values from an earlier call.
		this.e = false;
		this.d = false;
		this.c = 0;
		this.f = 0;
		this.j = 0;
		this.k = 0;
		if(this.n == null) {
			return;
		}
		CellLocation cellLocation = this.n.getCellLocation();
		if(cellLocation != null) {
			// Phone type 1 is PHONE_TYPE_GSM, and e records that a GSM location was seen even if
			// its cell id is rejected below.
			if(this.n.getPhoneType() == 1 && cellLocation instanceof GsmCellLocation) {
				this.e = true;
				GsmCellLocation gsmLocation = (GsmCellLocation)cellLocation;
				int cellid = gsmLocation.getCid();
				// A cell id of 0 or below, or 65535, is treated as unknown and leaves c and f at
				// 0.
				if(cellid > 0 && cellid != '\uffff') {
					this.c = cellid;
					this.f = gsmLocation.getLac();
				}
			}

			try {
				String networkOperator = this.n.getNetworkOperator();
				int length = networkOperator.length();
				if(length == 5) {
					this.j = Integer.parseInt(networkOperator.substring(0, 3));
					this.k = Integer.parseInt(networkOperator.substring(3, length));
				}

				if(this.n.getPhoneType() == 2) {
					if(cellLocation instanceof CdmaCellLocation) {
						if(cellLocation != null) {
							CdmaCellLocation cdmaLocation = (CdmaCellLocation)cellLocation;
							this.g = (double)cdmaLocation.getBaseStationLatitude() / 14400.0D;
							this.i = (double)cdmaLocation.getBaseStationLongitude() / 14400.0D;
							this.m = cdmaLocation.getSystemId();
							this.b = cdmaLocation.getBaseStationId();
							this.l = cdmaLocation.getNetworkId();
							String systemIdText = "" + this.m;
							x.c();
							String baseStationIdText = "" + this.b;
							x.c();
							String networkIdText = "" + this.l;
							x.c();
							a record = new a();
							record.a(this.b);
							record.d(this.l);
							record.c(this.m);
							// Unlike h() and b(), the MCC is parsed here only when the operator
							// string has at least three characters.
							if(networkOperator != null && networkOperator.length() >= 3) {
								int mcc = Integer.parseInt(networkOperator.substring(0, 3));
								record.b(mcc);
							}

							record.a(z[4]);
							this.q.add(record);
							String recordText = "" + record.a();
							x.b();
							this.p = record.toString();
							this.d = true;
						}
					} else {
						// A CDMA phone whose location is not a CdmaCellLocation is read by
						// reflection using method names from z; any lookup or invoke failure lands
						// in the catch below with d still false.
						Class locationClass = cellLocation.getClass();
						Method getBaseStationId = locationClass.getMethod(z[3], new Class[0]);
						Method getSystemId = locationClass.getMethod(z[0], new Class[0]);
						Method getNetworkId = locationClass.getMethod(z[1], new Class[0]);
						this.b = (Integer)getBaseStationId.invoke(cellLocation, new Object[0]);
						this.m = (Integer)getSystemId.invoke(cellLocation, new Object[0]);
						this.l = (Integer)getNetworkId.invoke(cellLocation, new Object[0]);
						Method getBaseStationLatitude = locationClass.getMethod(z[5], new Class[0]);
						Method getBaseStationLongitude = locationClass.getMethod(z[2], new Class[0]);
						// These coordinates are stored raw, without the 14400 division used in the
						// other branch.
						this.g = (double)((Integer)getBaseStationLatitude.invoke(cellLocation, new Object[0])).intValue();
						this.i = (double)((Integer)getBaseStationLongitude.invoke(cellLocation, new Object[0])).intValue();
						this.d = true;
					}
				}
			} catch (Exception ex) {
				x.i();
			}
		}

	}

	/**
	 * Returns the CDMA base station id b, refreshing through j() first unless o is set.
	 */
	public final int a() {
		if(!this.o) {
			this.j();
		}

		return this.b;
	}

	/**
	 * Does the same CDMA read as h() but returns the record's JSON array instead of its string,
	 * and returns null when n is null, on non-CDMA phones or on any exception.
	 */
	public final JSONArray b() {
		if(this.n == null) {
			return null;
		}
		CellLocation cellLocation = this.n.getCellLocation();

		try {
			String networkOperator = this.n.getNetworkOperator();
			int length = networkOperator.length();
			if(length == 5) {
				this.j = Integer.parseInt(networkOperator.substring(0, 3));
				this.k = Integer.parseInt(networkOperator.substring(3, length));
			}

			if(this.n.getPhoneType() == 2) {
				this.o = true;
				if(cellLocation instanceof CdmaCellLocation && cellLocation != null) {
					CdmaCellLocation location = (CdmaCellLocation)cellLocation;
					this.g = (double)location.getBaseStationLatitude() / 14400.0D;
					this.i = (double)location.getBaseStationLongitude() / 14400.0D;
					this.m = location.getSystemId();
					this.b = location.getBaseStationId();
					this.l = location.getNetworkId();
					String systemIdText = "" + this.m;
					x.c();
					String baseStationIdText = "" + this.b;
					x.c();
					String networkIdText = "" + this.l;
					x.c();
					a record = new a();
					record.a(this.b);
					record.d(this.l);
					record.c(this.m);
					int mcc = Integer.parseInt(networkOperator.substring(0, 3));
					record.b(mcc);
					record.a(z[4]);
					this.q.add(record);
					return record.b();
				}
			}
		} catch (Exception ignored) {
			;
		}

		return null;
	}

	/**
	 * Each JSON object holds a cell id and its signal together with the shared LAC, MCC and MNC; a
	 * CDMA result replaces the whole array.
	 */
	public final JSONArray c() {
		JSONArray jsonArray = new JSONArray();
		int[] cells = this.d();
		if(!this.o) {
			this.j();
		}

		double lac = (double)this.f;
		if(!this.o) {
			this.j();
		}

		int mcc = this.j;
		if(!this.o) {
			this.j();
		}

		int mnc = this.k;
		// d() gives an empty or one-element array when there is no cell id or no neighbours, so a
		// default pair of the current cell id and -60 is used instead.
		if(cells == null || cells.length < 2) {
			cells = new int[]{this.c, -60};
		}

		int index = 0;

		// Cells come as id/level pairs, so index steps by 2, and the index <= 4 limit allows at
		// most three objects (indices 0, 2 and 4).
		while(index < cells.length && index <= 4) {
			int level = cells[index + 1];
			int signal = 0;
			// Levels 0 to 31 are mapped to dBm by 2 × level − 113, for example 31 gives −51 and 0
			// gives −113; anything else, such as the default −60, is written as 0.
			if(level >= 0 && level <= 31) {
				signal = level * 2 + -113;
			}

			try {
				JSONObject cell = new JSONObject();
				cell.put(z[11], cells[index]);
				cell.put(z[7], lac);
				cell.put(z[10], mcc);
				cell.put(z[6], mnc);
				cell.put(z[8], signal);
				cell.put(z[9], 0);
				jsonArray.put(cell);
			} catch (Exception ex) {
				ex.getMessage();
				x.e();
			}
			index += 2;
		}

		// When the CDMA read succeeded, the array becomes a single object parsed from h()'s
		// string; if h() returns null or parsing fails, the exception is swallowed and the array
		// built above is kept.
		if(this.e()) {
			try {
				JSONObject cdma = new JSONObject(this.h());
				jsonArray = (new JSONArray()).put(cdma);
			} catch (Exception ignored) {
			}
		}
		return jsonArray;
	}

	/**
	 * Returns a flat id/signal array: the current cell and a_3 first, then each neighbour with a
	 * valid id and its RSSI; it is empty when the cell id is 0.
	 */
	public final int[] d() {
		if(this.i() == 0) {
			return new int[0];
		} else {
			List<NeighboringCellInfo> neighboringCells = this.n.getNeighboringCellInfo();
			if(neighboringCells == null || neighboringCells.size() == 0) {
				// A one-element array with no signal value; c() treats length below 2 as missing
				// and uses its default pair instead.
				return new int[]{this.i()};
			} else {
				// Sized for every neighbour plus the current cell, then trimmed to count; for
				// example 3 neighbours with one invalid id allocate 8 slots and return 6.
				int[] buffer = new int[neighboringCells.size() * 2 + 2];
				buffer[0] = this.i();
				buffer[1] = this.a_3;
				int count = 2;

				for(NeighboringCellInfo neighboringCell : neighboringCells) {
					int cellId = neighboringCell.getCid();
					if(cellId > 0 && cellId != '\uffff') {
						int next = count + 1;
						buffer[count] = cellId;
						count = next + 1;
						buffer[next] = neighboringCell.getRssi();
					}
				}

				int[] result = new int[count];
				System.arraycopy(buffer, 0, result, 0, count);
				return result;
			}
		}
	}

	/**
	 * True only after j() has read CDMA station data successfully.
	 */
	public final boolean e() {
		if(!this.o) {
			this.j();
		}

		return this.d;
	}

	/**
	 * True when j() last saw a GSM location on a GSM phone, whether or not its cell id was
	 * accepted.
	 */
	public final boolean f() {
		if(!this.o) {
			this.j();
		}

		return this.e;
	}

	public final float g() {
		if(!this.e() && this.f()) {
			this.d();
		}
		return 1.0653532E9F;
	}
}

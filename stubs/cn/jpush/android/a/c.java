/* Stand-in for a JPush SDK internal (obfuscated name kept, as cn.jpush.android.a.b uses it): the
 * phone-state listener of the cell-tower collector b; a cell change makes b read the cell again,
 * a signal change is kept as b's signal value. */
package cn.jpush.android.a;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

public class c extends PhoneStateListener {

	private final b collector;

	public c(b collector) {
		this.collector = collector;
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		b.access$1300(collector, false);
	}

	@Override
	public void onSignalStrengthChanged(int asu) {
		collector.a_3 = asu;
	}
}

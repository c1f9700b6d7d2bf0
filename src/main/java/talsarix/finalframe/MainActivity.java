package talsarix.finalframe;

import android.app.Activity;
import android.os.Bundle;

import io.vov.vitamio.R;

import net.tsz.afinal.FinalDBChen;

/**
 * Shows the main layout and sets up a test.db database with a TestBean table named tab1, then adds
 * tables tab2 to tab5 one after another, each with its own TestBean.
 */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentView(R.layout.activity_main);

		FinalDBChen db1 = new FinalDBChen(this, "test.db", new TestBean(),
				"tab1", null);
		db1.addTable("tab2", new TestBean());
		db1.addTable("tab3", new TestBean());
		db1.addTable("tab4", new TestBean());
		db1.addTable("tab5", new TestBean());
	}
}

/*
 * Checks the detail button. With a loan, a click starts Activity_TenderDetail with the loan's id
 * and that screen shows the id; with an empty loan list, a click starts nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chengnuo.cnjf.R;
import com.quavalor.p2papp.activity.Activity_TenderDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailTest extends AppTest {
	@Test
	public void seeDetailOpensTheShownLoan() throws Exception {
		launch(data(BANNERS, BIDDING, UP_TO_DATE));
		view(R.id.btn_seeDetail).performClick();
		Intent intent = started();
		assertEquals(Activity_TenderDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals("7", intent.getStringExtra("loanId"));
		// Robolectric only records started activities, so the test builds the detail screen from
		// the recorded intent.
		ViewGroup content = Robolectric.buildActivity(Activity_TenderDetail.class, intent).setup().get()
				.findViewById(android.R.id.content);
		assertEquals("标的编号：7", ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void seeDetailWithoutLoanDoesNothing() throws Exception {
		launch(data(BANNERS, "", UP_TO_DATE));
		view(R.id.btn_seeDetail).performClick();
		assertNull(started());
	}
}

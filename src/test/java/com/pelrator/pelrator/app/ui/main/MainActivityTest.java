package com.pelrator.pelrator.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.addcard.AddCardActivity;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivity;
import com.pelrator.pelrator.app.ui.selectdatabase.SelectDatabaseActivity;
import com.pelrator.pelrator.domain.model.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheDictionaryCardsAndOpensTheOtherScreens() {
        TestSession.signIn("main20@example.com");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.cardsRecyclerView);
        TestSession.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        View row = list.getLayoutManager().findViewByPosition(0);
        TextView word = row.findViewById(R.id.wordTV);
        assertEquals("der Hund", word.getText().toString());
        word.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenCardsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("eng-deu-basic", opened.getStringExtra("dictionary_id"));
        assertEquals("eng-deu-basic-01", opened.getStringExtra("card_id"));

        NavigationView drawer = activity.findViewById(R.id.navView);
        drawer.getMenu().performIdentifierAction(R.id.nav_select_db, 0);
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDatabaseActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("eng-deu-basic", select.getStringExtra("extra_dictionary_id"));
        // The dictionary chosen there is listed on return.
        String active = TestSession.database().getCardTable().findByType(Dictionary.getTYPE_ACTIVE_DICTIONARY()).getId();
        controller.pause();
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("extra_dictionary_id", active));
        controller.resume();
        TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("Active Database", activity.getTitle().toString());

        activity.findViewById(R.id.fab).performClick();
        assertEquals(AddCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Shows the result list after a tidy-up. It reuses the recompose layout, sets fixed result tips
 * and a "done" label, and hides the work bar. The list adapter comes from
 * AndContactsRecomposeResultPresenter, which is initialized before initViews asks for it. Clicking
 * a preview opens the row's detail, and the done label closes the screen.
 */
package cmcc.gz.gz10086.andcontacts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;

import com.lx100.personal.activity.R;

//整理结果
public class AndContactsRecomposeResultActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private AndContactsRecomposeResultPresenter controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the recompose list, so the same view ids are used here; initViews changes
        // the tips and hides the batch-merge bar.
        setContentView(R.layout.activity_and_contacts_recompose,false);

        controller = new AndContactsRecomposeResultPresenter(this);
        controller.initialize();

        initViews();
    }

    private void initViews(){
        setHeadView(R.drawable.common_return_button,"","整理结果",0,"",true,null,null,null);

        ((TextView)findViewById(R.id.and_contacts_recompose_tips_textView)).setText(getString(R.string.and_contacts_recompose_fruit));
        ((TextView)findViewById(R.id.and_contacts_recompose_tips_work_textview)).setText("完成");
        // No selection or batch merge happens on the result screen.
        findViewById(R.id.work_bar_constraintLayout).setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.and_contacts_recompose_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(layoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(controller.createAdapter());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.and_contacts_item_preview_TextView: {
                // The tag is the adapter position for that row.
                int position = (Integer)v.getTag();
                controller.openDetail(position);
                break;
            }
            // The tips-work label now reads "done" and simply closes the screen.
            case R.id.and_contacts_recompose_tips_work_textview:
                finish();
                break;
        }
    }

    @Override
    public void refreshActivity() {

    }
}

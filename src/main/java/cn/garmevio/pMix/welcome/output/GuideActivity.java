/*
 * Guide screen that pages through three fragments in a ViewPager. It keeps a row of three
 * radio-button dots in step with the selected page. When destroyed, it shuts down the
 * MaterialManager.
 */
package cn.garmevio.pMix.welcome.output;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.welcome.adapter.GuideVpAdapter;
import cn.garmevio.pMix.welcome.output.fragment.GuideVp1Fragment;
import cn.garmevio.pMix.welcome.output.fragment.GuideVp2Fragment;
import cn.garmevio.pMix.welcome.output.fragment.GuideVp3Fragment;

import frame.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.guild_viewpager)
    ViewPager mGuildViewpager;
    @BindView(R.id.point_one)
    RadioButton mPointOne;
    @BindView(R.id.point_two)
    RadioButton mPointTwo;
    @BindView(R.id.point_three)
    RadioButton mPointThree;
    @BindView(R.id.point_layout)
    RadioGroup mPointLayout;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_guide);

        // Must follow setContentView, since ButterKnife looks up the fields' views in this layout.
        // initViewPager needs those bound fields, so it runs after.
        ButterKnife.bind(this);
        initViewPager();
    }

    private void initViewPager() {
        // Insertion order is page order: positions 0, 1 and 2 map to these fragments and to dots
        // one, two and three.
        List<Fragment> fragmentList = new ArrayList<>();

        GuideVp1Fragment gv1 = new GuideVp1Fragment();
        GuideVp2Fragment gv2 = new GuideVp2Fragment();
        GuideVp3Fragment gv3 = new GuideVp3Fragment();
        fragmentList.add(gv1);
        fragmentList.add(gv2);
        fragmentList.add(gv3);

        GuideVpAdapter adapter = new GuideVpAdapter(getSupportFragmentManager(), fragmentList);
        mGuildViewpager.setAdapter(adapter);
        // Only onPageSelected does anything; the two scroll callbacks are left empty.
        mGuildViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePointIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updatePointIndicator(int position) {
        // On the last page (position 2) the whole dot row is hidden, though dot three is still
        // checked below. Positions outside 0 to 2 check no dot.
        mPointLayout.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
        switch (position) {
            case 0:
                mPointOne.setChecked(true);
                break;
            case 1:
                mPointTwo.setChecked(true);
                break;
            case 2:
                mPointThree.setChecked(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MaterialManager.getInstance().shutdown();
    }
}

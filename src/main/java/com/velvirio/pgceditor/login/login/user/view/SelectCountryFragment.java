/*
 * Lets the user pick a country from a list passed in as a JSON string in the fragment arguments.
 * initView parses and sorts that list into the countries field, which the CountryAdapter displays.
 * When the adapter reports a choice, the country goes to a LoginFragment if one is found, and this
 * screen pops.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.manager.WrapContentLinearLayoutManager;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.login.login.LoginFragment;
import com.velvirio.pgceditor.login.login.user.bean.CountryBean;

import com.alibaba.fastjson.JSON;
import app.login.country.CountryAdapter;
import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCountryFragment extends BaseFragment implements CountryAdapter.OnCountrySelectListener {


    @BindView(R.id.navigation_bar)
    public NavigationBar mNavigationBar;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.sidebar_view)
    public SidebarView mSidebarView;

    /**
     * Filled once by sortCountries; the adapter is given this same list instance.
     */
    public final List<CountryBean> countries = new ArrayList<>();

    public static SelectCountryFragment newInstance(List<CountryBean> countryBeanList) {
        SelectCountryFragment fragment = new SelectCountryFragment();
        Bundle bundle = new Bundle();
        // CountryBean implements neither Parcelable nor Serializable, so the list goes into the
        // Bundle as a JSON string.
        bundle.putString("country_list", JSON.toJSONString(countryBeanList));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_country;
    }

    @Override
    public void initView() {
        mNavigationBar.setOnLeftClickListener(this::goBack);

        // Must run before the adapter is built so that the adapter starts with the sorted list.
        sortCountries();

        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        CountryAdapter adapter = new CountryAdapter(getContext(), countries);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    public final void sortCountries() {
        // Without arguments the list stays empty and the adapter shows nothing.
        if (getArguments() == null) {
            return;
        }
        List<CountryBean> originalCountries = JSON.parseArray(getArguments().getString("country_list"), CountryBean.class);
        for (CountryBean country : originalCountries) {
            // Only the first character counts: 'france' becomes F, while a name starting with a
            // digit or an accented letter gets '#'.
            String letter = country.countryName.substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                country.firstLetter = letter;
            } else {
                country.firstLetter = "#";
            }
            countries.add(country);
        }

        // Entries without a Latin initial go to the end
        Collections.sort(countries, (account1, account2) -> {
            // Only initials are compared, and Collections.sort is stable, so e.g. two countries
            // starting with B keep the order they had in the arguments.
            if (account1.firstLetter.equals("#")) {
                return account2.firstLetter.equals("#") ? 0 : 1;
            } else if (account2.firstLetter.equals("#")) {
                return -1;
            }
            return account1.firstLetter.compareTo(account2.firstLetter);
        });

    }

    @Override
    public void initViewModel() {

    }

    private void goBack(View v) {
        pop();
    }

    @Override
    public void start() {

    }

    @Override
    public void onCountrySelected(CountryBean country) {
        // When no LoginFragment is found the hand-off is skipped, and the screen pops either way.
        LoginFragment loginFragment = findFragment(LoginFragment.class);
        if (loginFragment != null) {
            loginFragment.setCountry(country);
        }
        pop();
    }
}

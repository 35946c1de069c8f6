/*
 * Drives a three-level cascading address picker in which province, city and town wheels are backed
 * by static location lists shared by every instance. setView must come before setupWheels, because
 * setupWheels looks the wheels up in that view, fills them from whatever the lists hold, and then
 * attaches the scroll and change listeners. When the province or city wheel comes to rest, its
 * listener resets the lower indexes and calls loadLocations for the next level down. Each
 * successful load fills its level and then requests the level beneath it, so one level-0 call can
 * refresh all three wheels. Calling setSelectedIds before a load with setSelected true lets the
 * stored IDs pick the initial rows.
 */
package net.telrevan.common.datapicker.control;

import android.app.Activity;
import android.view.View;

import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.pay.operators.RemoteDataManager;
import net.telrevan.aimee.set.entity.local.LocationBase;
import net.telrevan.aimee.set.entity.remote.GetAddrBaseResult;
import net.telrevan.aimee.set.listener.OnGetAddrBaseCallback;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.common.datapicker.adapter.AddressWheelAdapter;
import net.telrevan.common.datapicker.listener.OnWheelChangedListener;
import net.telrevan.common.datapicker.listener.OnWheelScrollListener;
import net.telrevan.common.datapicker.view.WheelView;
import net.telrevan.common.loading.MyProgressDialog;
import net.telrevan.common.loading.UIUtil;

/**
 * 地址选择proPicker
 */
public class AddressWheelMain {

    /**
     * Layout holding the three wheels; setupWheels dereferences it without a null check, so it
     * must be set through setView first.
     */
    private View view;
    /**
     * Read only by loadLocations when setSelected is true, to find which row of each freshly
     * loaded list to select.
     */
    public int selectedProvinceId;
    public int selectedCityId;
    public int selectedTownId;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView townWheel;

    AddressWheelAdapter provinceAdapter = new AddressWheelAdapter();
    AddressWheelAdapter cityAdapter = new AddressWheelAdapter();
    AddressWheelAdapter townAdapter = new AddressWheelAdapter();
    /**
     * Being static, these lists are shared by every instance, so a new picker starts from the last
     * loaded data; loadLocations replaces each list with a new one rather than editing it.
     */
    public static List<LocationBase> provinces = new ArrayList<>();
    public static List<LocationBase> cities = new ArrayList<>();
    public static List<LocationBase> towns = new ArrayList<>();

    /**
     * Gates read by the change listeners; setupListeners decides when each one is true.
     */
    public boolean provinceScrolling = false;
    public boolean cityScrolling = false;
    public boolean townScrolling = false;

    /**
     * Row position of each wheel; after every load, loadLocations clamps the index for that level
     * to the list size.
     */
    public int provinceIndex = 0;
    public int cityIndex = 0;
    public int townIndex = 0;

    public void setView(View view) {
        this.view = view;
    }

    Activity activity;

    public AddressWheelMain(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        setupWheels();
    }


    /**
     * Binds each wheel to its adapter at the saved index, so the picker shows the last loaded
     * lists and positions with no network call of its own.
     */
    public void setupWheels() {
        provinceWheel = (WheelView) view.findViewById(R.id.provice);
        provinceAdapter.setData(provinces, provinces.size());
        provinceWheel.setCyclic(false);
        provinceWheel.setAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(provinceIndex);
        cityWheel = (WheelView) view.findViewById(R.id.city);
        cityAdapter.setData(cities, cities.size());
        cityWheel.setCyclic(false);
        cityWheel.setAdapter(cityAdapter);
        cityWheel.setCurrentItem(cityIndex);
        townWheel = (WheelView) view.findViewById(R.id.town);
        townAdapter.setData(towns, towns.size());
        townWheel.setCyclic(false);
        townWheel.setAdapter(townAdapter);
        townWheel.setCurrentItem(townIndex);

        setupListeners();

        provinceWheel.offset = 0;
        cityWheel.offset = 0;
        townWheel.offset = 0;


    }


    public int spareA;
    public int spareB;


    /**
     * Sets the wheel listeners
     */
    private void setupListeners() {

        // The province and city flags are true only while a settled selection is handled after
        // scrolling finishes. Other changes only record the index, and only a settled
        // selection triggers a reload.
        final OnWheelChangedListener pListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The index is recorded on every change, even mid-scroll, so onScrollingFinished
                // can replay the final position.
                provinceIndex = newValue;
                if (!provinceScrolling)
                    return;
                // A new province invalidates the lower selections, and because this path passes
                // setSelected false, the zeros stand: the first city is chosen and its towns are
                // loaded.
                cityIndex = 0;
                townIndex = 0;
                if (provinces == null || provinces.size() <= 0) {
                    return;
                }
                // Keeps the get below from reading past the end of the list.
                if (newValue >= provinces.size()) {
                    return;
                }
                // Level 1 sends the children to the city wheel; a placeholder province with id -1
                // ends the reload at loadLocations' negative parentId check.
                int id = provinces.get(newValue).id;
                loadLocations(false, id, 1, activity);
            }
        };
        final OnWheelScrollListener pScrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                provinceScrolling = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Opening the gate only around this replayed call makes the reload run once per
                // finished scroll, with oldValue and newValue both equal to the settled index.
                provinceScrolling = true;
                pListener.onChanged(wheel, provinceIndex, provinceIndex);
                provinceScrolling = false;
            }
        };

        final OnWheelChangedListener cListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Mirrors the province listener one level down: it records the index, and only a
                // settled selection resets the town and reloads it.
                cityIndex = newValue;
                if (!cityScrolling)
                    return;
                townIndex = 0;
                if (cities == null || cities.size() <= 0) {
                    return;
                }
                if (newValue >= cities.size()) {
                    return;
                }
                int id = cities.get(newValue).id;
                loadLocations(false, id, 2, activity);
            }
        };
        final OnWheelScrollListener cScrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                cityScrolling = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                cityScrolling = true;
                cListener.onChanged(wheel, cityIndex, cityIndex);
                cityScrolling = false;
            }
        };

        final OnWheelChangedListener tListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Unlike the other two gates, townScrolling stays true after a scroll finishes
                // until the next one starts, so changes during a drag are ignored and later ones
                // are recorded; the town needs no reload because it is the lowest level.
                if (!townScrolling)
                    return;
                townIndex = newValue;
            }
        };
        final OnWheelScrollListener tScrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                townScrolling = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                townScrolling = true;
            }
        };

        // The change listeners track indexes, while the scroll listeners decide when a selection
        // counts as settled.
        provinceWheel.addChangingListener(pListener);
        provinceWheel.addScrollingListener(pScrollListener);

        cityWheel.addChangingListener(cListener);
        cityWheel.addScrollingListener(cScrollListener);

        townWheel.addChangingListener(tListener);
        townWheel.addScrollingListener(tScrollListener);
    }


    /**
     * 设置选中的的province，city，town Id
     **/
    public void setSelectedIds(int selectedProvinceId, int selectedCityId, int selectedTownId) {
        // Only stores the IDs; they take effect on the next loadLocations call made with
        // setSelected true.
        this.selectedProvinceId = selectedProvinceId;
        this.selectedCityId = selectedCityId;
        this.selectedTownId = selectedTownId;
    }

    /**
     * parentId is the ID whose children are fetched, and layoutIndex picks the level the result
     * fills (0 provinces, 1 cities, 2 towns). setSelected is passed down the cascade, so the
     * stored IDs choose rows at every level.
     */
    public void loadLocations(final boolean setSelected, final int parentId, final int layoutIndex, final Activity activity) {

        // With no network, the wheels keep their current lists and no cascade takes place.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.showNoNetworkToast();
            return;
        }

        // Placeholder entries carry id -1, so this check stops a cascade that would start from an
        // empty level.
        if (parentId < 0) {
            return;
        }

        // Each level of a cascade opens its own dialog, and the success or failure callback
        // dismisses it.
        final MyProgressDialog progressDialog = MyProgressDialog.show(activity, "", "", true, false, null);

        RemoteDataManager.getInstance().startPaymentRegions(parentId, activity, new OnGetAddrBaseCallback() {
            @Override
            public void success(final GetAddrBaseResult result) {
                // Lists, indexes and wheels are changed only inside this runnable on the UI
                // thread, whatever thread delivers the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (result != null && result.locations != null && result.locations.size() > 0) {

                            switch (layoutIndex) {
                                //最上层－省
                                case 0:
                                    provinces = result.locations;
                                    // Searches for the stored province ID; if it is absent,
                                    // provinceIndex keeps its previous value for the clamp below.
                                    // For example, a stored ID found at position 4 sets
                                    // provinceIndex to 4.
                                    if (setSelected && provinces != null && provinces.size() > 0) {
                                        for (int i = 0; i < provinces.size(); i++) {
                                            if (provinces.get(i).id == selectedProvinceId) {
                                                provinceIndex = i;
                                                break;
                                            }
                                        }
                                    }
                                    // Example: an old index of 30 against a new list of 10
                                    // provinces resets to 0, so the get below stays in range.
                                    if (provinceIndex >= provinces.size()) {
                                        provinceIndex = 0;
                                    }
                                    // The wheel is null until setupWheels runs; the list and index
                                    // are still updated, so a later setupWheels shows them.
                                    if (provinceWheel != null) {
                                        provinceAdapter.setData(provinces, provinces.size());
                                        provinceWheel.setAdapter(provinceAdapter);
                                        provinceWheel.setCurrentItem(provinceIndex);

                                    }
                                    // Cascades to the cities of the chosen province, which in turn
                                    // loads its towns unless a lower load finds no network, fails
                                    // or returns nothing.
                                    loadLocations(setSelected, provinces.get(provinceIndex).id, 1, activity);
                                    break;

                                //中间层 －市
                                case 1:
                                    // Same steps as the province case, using selectedCityId and
                                    // cityIndex.
                                    cities = result.locations;
                                    if (setSelected && cities != null && cities.size() > 0) {
                                        for (int i = 0; i < cities.size(); i++) {
                                            if (cities.get(i).id == selectedCityId) {
                                                cityIndex = i;
                                                break;
                                            }
                                        }
                                    }
                                    if (cityIndex >= cities.size()) {
                                        cityIndex = 0;
                                    }

                                    if (cityWheel != null) {
                                        cityAdapter.setData(cities, cities.size());
                                        cityWheel.setAdapter(cityAdapter);
                                        cityWheel.setCurrentItem(cityIndex);
                                    }

                                    // Continues the cascade to the towns of the chosen city.
                                    loadLocations(setSelected, cities.get(cityIndex).id, 2, activity);
                                    break;

                                //最下层 -县/区
                                case 2:
                                    // Same steps again for the lowest level, using selectedTownId
                                    // and townIndex.
                                    towns = result.locations;
                                    if (setSelected && towns != null && towns.size() > 0) {
                                        for (int i = 0; i < towns.size(); i++) {
                                            if (towns.get(i).id == selectedTownId) {
                                                townIndex = i;
                                                break;
                                            }
                                        }
                                    }
                                    if (townIndex >= towns.size()) {
                                        townIndex = 0;
                                    }
                                    if (townWheel != null) {
                                        townAdapter.setData(towns, towns.size());
                                        townWheel.setAdapter(townAdapter);
                                        townWheel.setCurrentItem(townIndex);
                                    }
                                    // Towns are the lowest level, so the cascade ends here.
                                    break;

                                default:
                                    break;
                            }

                        } else {
                            // A null or empty result puts one blank placeholder at that level and
                            // at every level below it, so lower wheels never show children of an
                            // older parent.
                            switch (layoutIndex) {
                                case 0:
                                    // Example: no provinces returned leaves all three wheels
                                    // holding one blank row each, with every index at 0.
                                    provinces = new ArrayList<>();
                                    provinces.add(createEmptyLocation());
                                    provinceIndex = 0;
                                    provinceAdapter.setData(provinces, provinces.size());
                                    provinceWheel.setAdapter(provinceAdapter);
                                    provinceWheel.setCurrentItem(provinceIndex);

                                    cities = new ArrayList<>();
                                    cities.add(createEmptyLocation());
                                    cityIndex = 0;
                                    cityAdapter.setData(cities, cities.size());
                                    cityWheel.setAdapter(cityAdapter);
                                    cityWheel.setCurrentItem(cityIndex);

                                    towns = new ArrayList<>();
                                    towns.add(createEmptyLocation());
                                    townIndex = 0;
                                    townAdapter.setData(towns, towns.size());
                                    townWheel.setAdapter(townAdapter);
                                    townWheel.setCurrentItem(townIndex);
                                    break;

                                // Provinces are kept; only the city and town wheels are blanked.
                                case 1:
                                    cities = new ArrayList<>();
                                    cities.add(createEmptyLocation());
                                    cityIndex = 0;
                                    cityAdapter.setData(cities, cities.size());
                                    cityWheel.setAdapter(cityAdapter);
                                    cityWheel.setCurrentItem(cityIndex);

                                    towns = new ArrayList<>();
                                    towns.add(createEmptyLocation());
                                    townIndex = 0;
                                    townAdapter.setData(towns, towns.size());
                                    townWheel.setAdapter(townAdapter);
                                    townWheel.setCurrentItem(townIndex);
                                    break;

                                // Only the town wheel is blanked.
                                case 2:
                                    towns = new ArrayList<>();
                                    towns.add(createEmptyLocation());
                                    townIndex = 0;
                                    townAdapter.setData(towns, towns.size());
                                    townWheel.setAdapter(townAdapter);
                                    townWheel.setCurrentItem(townIndex);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void failed(final ServerErrorTypes types) {
                // On failure the lists, indexes and wheels are left unchanged; only the dialog is
                // closed and the error is shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        UIUtil.showServerError(types);
                    }
                });
            }
        });
    }

    /**
     * Builds the blank row used for empty results; its id of -1 means that selecting it makes
     * loadLocations stop at its parentId check.
     */
    private LocationBase createEmptyLocation() {
        LocationBase locationBase = new LocationBase();
        locationBase.id = -1;
        locationBase.name = "";
        locationBase.parentID = -1;
        locationBase.mCountryNameSortLetter = "";
        return locationBase;
    }


}

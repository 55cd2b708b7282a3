/*
 * Builds the author search form: a keyword box plus major, location and level pickers, each opened
 * as a dialog whose choice is stored in a field and shown on its button. Between onStart and
 * onStop it listens to GPS and network location and turns the newest fix into an area and city
 * through a LocationTask. It shows that place on the current-location button and, if the user has
 * picked no location yet, copies it into the search choice. The search button needs at least one
 * condition before it pushes an author grid with the chosen filters.
 */
package com.belvilix.easydecoration.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.Area;
import com.belvilix.easydecoration.datas.AuthorLevel;
import com.belvilix.easydecoration.datas.AuthorMajor;
import com.belvilix.easydecoration.datas.City;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAuthorsTask;
import com.belvilix.falselibrary.assistants.StringAssistant;
import com.belvilix.falselibrary.network.location.LocationAddress;
import com.belvilix.falselibrary.network.location.LocationTask;

/**
 * 文 件 题 目: 用户查询页面Fragment
 *
 */
public class AuthorSearchFragment extends BaseTabFragment {
    /**
     * 关键字输入框
     */
    private EditText keywordEditText;

    /**
     * 专业按钮
     */
    private TextView majorButton;

    /**
     * 地区
     */
    private Area area;

    /**
     * 城市
     */
    private City city;

    /**
     * 等级按钮
     */
    private TextView levelButton;

    /**
     * 地区按钮
     */
    private TextView locationButton;

    /**
     * 当前地区按钮
     */
    private Button currentLocationButton;

    /**
     * 专业
     */
    private AuthorMajor authorMajor;

    /**
     * 等级
     */
    private AuthorLevel authorLevel;

    /**
     * 当前地区
     */
    private Area currentArea;

    /**
     * 当前城市
     */
    private City currentCity;

    /**
     * 位置管理器
     */
    private LocationManager locationManager;

    /**
     * 网络位置监听器
     */
    private LocationListener netLocationListener;

    /**
     * gps位置监听器
     */
    private LocationListener gpsLocationListener;

    /**
     * gps当前位置
     */
    private Location gpsLocation;

    /**
     * 网络当前位置
     */
    private Location netLocation;

    /**
     * 位置任务
     */
    private LocationTask locationTask;

    /**
     * 获取关键字
     */
    protected String getKeyword() {
        String keyword = keywordEditText.getText().toString();
        // An empty box yields null rather than an empty string, so the search click can test for a
        // keyword with a null check and the request gets null when nothing was typed.
        if (StringAssistant.isEmpty(keyword)) {
            keyword = null;
        }
        return keyword;
    }

    /**
     * 设置关键字
     */
    protected void setKeyword(String keyword) {
        keywordEditText.setText(keyword);
    }

    /**
     * 获取地区城市显示文本
     */
    private String getLocationText(Area area, City city) {
        String text = null;
        // Gives null unless the area index is above 0. A city is appended only if its index is
        // above 0 and other than 1000: area "A" with city index 5 named "B" gives "A B", while
        // city index 0 or 1000 gives just "A".
        if (area != null && area.getIndex() > 0) {
            if (city != null && city.getIndex() > 0 && city.getIndex() != 1000) {
               text = String.format("%s %s", area.getName(), city.getName());
            } else {
                text = area.getName();
            }
        }
        return text;
    }

    /**
     * 更新专业按钮
     */
    private void updateMajorButton() {
        // A null major or one with a negative index clears the button text; updateLevelButton
        // applies the same rule to the level.
        if (authorMajor == null || authorMajor.getIndex() < 0) {
            majorButton.setText(null);
        } else {
            majorButton.setText(authorMajor.getName());
        }
    }

    /**
     * 更新地区城市按钮
     */
    private void updateLocationButton() {
        locationButton.setText(getLocationText(area, city));
    }

    /**
     * 更新等级按钮
     */
    private void updateLevelButton() {
        if (authorLevel == null || authorLevel.getIndex() < 0) {
            levelButton.setText(null);
        } else {
            levelButton.setText(authorLevel.getName());
        }
    }

    /**
     * 更新当前地区按钮
     */
    private void updateCurrentLocationButton() {
        String str = getLocationText(currentArea, currentCity);
        // Falls back to the unknown-location text while no current area is known, which is the
        // state after each onStart until a lookup succeeds.
        if (str == null) {
            str = getString(R.string.author_search_unknow_location);
        }
        currentLocationButton.setText(str);
    }

    /**
     * 更新当前位置
     */
    private void updateCurrentLocation(Location location) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        // Each fix starts a new lookup task. The field holds only the latest one, so onStop can
        // cancel only that task. onStop also clears the field, and an earlier lookup that ends
        // after that changes nothing.
        locationTask = new LocationTask(latitude, longitude) {
            @Override
            protected void onPostExecute(Exception e, LocationAddress result) {
                super.onPostExecute(e, result);
                if (e == null && result != null && locationTask != null) {
                    // The area is matched by locality first, then by first-level administrative
                    // area. The city is matched by sublocality, then by locality, and otherwise
                    // becomes whatever currentArea.getCities().get(0) returns.
                    currentArea = Area.getArea(result.getLocality());
                    if (currentArea == null) {
                        currentArea = Area.getArea(result.getAdministrativeAreaLevel1());
                    }
                    if (currentArea != null) {
                        currentCity = currentArea.getCity(result.getSublocality());
                        if (currentCity == null) {
                            currentCity = currentArea.getCity(result.getLocality());
                            if (currentCity == null) {
                                currentCity = currentArea.getCities().get(0);
                            }
                        }
                        // The current-location button is refreshed only when both area and city
                        // resolved. The search choice is filled from them only while the user has
                        // chosen neither area nor city, so a manual choice is never overwritten.
                        if (currentCity != null) {
                            updateCurrentLocationButton();
                            if (area == null && city == null) {
                                area = currentArea;
                                city = currentCity;
                                updateLocationButton();
                            }
                        }
                    }
                }
            }
        };
        locationTask.execute();
    }

    /**
     * 更新当前位置
     */
    private void updateCurrentLocation() {
        // A GPS fix wins once one has been received; the network fix is used only before any GPS
        // fix exists. Either way each call starts a new reverse lookup.
        if (gpsLocation != null) {
            updateCurrentLocation(gpsLocation);
        } else if (netLocation != null) {
            updateCurrentLocation(netLocation);
        }
    }

    /**
     * 获取当前地址
     */
    private void requestCurrentLocation() {
        // Cleared on every start so an old place is not shown while new fixes are awaited.
        currentArea = null;
        currentCity = null;

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // A provider is listened to only if it is enabled at this moment; one switched on later is
        // not picked up until the next onStart.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    gpsLocation = location;
                    updateCurrentLocation();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

            // A minimum time and distance of 0 request every update the provider delivers, and
            // each update starts its own lookup task.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
        }

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            netLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    netLocation = location;
                    updateCurrentLocation();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, netLocationListener);
        }
    }

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_author_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        keywordEditText = (EditText) view.findViewById(R.id.keyword_edit_text);

        Button searchButton = (Button) view.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check becomes true if any of these is set: a keyword, an area with index > 0, a
                // city with index > 0, or a major with index >= 0. The level alone never counts,
                // so a search with only a level chosen shows the need-condition dialog.
                boolean check = false;
                String keyword = getKeyword();
                if (keyword != null) {
                    // If debugCheckInput rejects the keyword, the box is cleared and the search
                    // stops without any dialog here.
                    if(!debugCheckInput(keyword)){
                        setKeyword(null);
                        return;
                    }
                    check = true;
                }

                if (area != null && area.getIndex() > 0) {
                    check = true;
                }

                if (city != null && city.getIndex() > 0) {
                    check = true;
                }

                if (authorMajor != null && authorMajor.getIndex() >= 0) {
                    check = true;
                }

                if (check) {
                    // All five filters are passed, nulls included, and the level is sent even
                    // though it did not count toward check.
                    push(new AuthorGridFragment(
                            new LoadRemoteAuthorsTask.DefaultRequestGenerator(
                                    authorMajor, area, city, keyword, authorLevel
                            ), true
                    ));
                } else {
                    dialog(new InfoDialogFragment(
                            getString(R.string.author_search_need_condiction), null
                    ));
                }
            }
        });

        currentLocationButton = (Button) view.findViewById(R.id.current_location_button);
        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the detected place into the choice; before any lookup has succeeded this
                // sets both to null and empties the location button.
                area = currentArea;
                city = currentCity;
                updateLocationButton();
            }
        });

        majorButton = (TextView) view.findViewById(R.id.major_button);
        majorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog(new AuthorSearchMajorFragment(authorMajor, new BaseListDialogFragment.OnSelectListener<AuthorMajor>() {
                    @Override
                    public void onSelect(AuthorMajor data) {
                        System.out.printf("selected %d %s\n", data.getIndex(), data.getName());
                        authorMajor = data;
                        updateMajorButton();
                    }
                }, null));
            }
        });

        locationButton = (TextView) view.findViewById(R.id.location_button);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the current area and city preselected, and its callback
                // replaces both together.
                dialog(new AuthorSearchLocationFragment(area, city, new BaseDualListDialogFragment.OnSelectListener<Area, City>() {
                    @Override
                    public void onSelect(Area mainData, City subData) {
                        area = mainData;
                        city = subData;
                        updateLocationButton();
                    }
                }, null));
            }
        });

        levelButton = (TextView) view.findViewById(R.id.level_button);
        levelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog(new AuthorSearchLevelFragment(authorLevel, new BaseListDialogFragment.OnSelectListener<AuthorLevel>() {
                    @Override
                    public void onSelect(AuthorLevel data) {
                        authorLevel = data;
                        updateLevelButton();
                    }
                }, null));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes all four buttons from the fields so they match the stored choices each time
        // the fragment returns to the foreground.
        updateMajorButton();
        updateLocationButton();
        updateLevelButton();
        updateCurrentLocationButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both providers and cancels the latest lookup. onStart requests locations again, so
        // location updates run only while the fragment is started.
        if (gpsLocationListener != null) {
            locationManager.removeUpdates(gpsLocationListener);
        }
        if (netLocationListener != null) {
            locationManager.removeUpdates(netLocationListener);
        }
        if (locationTask != null) {
            locationTask.cancel(true);
            locationTask = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        requestCurrentLocation();
    }

}

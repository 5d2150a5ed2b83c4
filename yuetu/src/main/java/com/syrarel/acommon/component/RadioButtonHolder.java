/*
 * Keeps a set of RadioButtons mutually exclusive and maps each one to a string value, without a
 * RadioGroup. add registers a button, any extra views that select it when clicked, and the click
 * handlers. A click unchecks every other registered button, records the checked one, refreshes the
 * attached adapter and notifies the listener. Until the first click, a button whose value equals
 * the default value is checked as it is added.
 */
package com.syrarel.acommon.component;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RadioButtonHolder {
	/**
	 * Keys are compared by identity, since View does not override equals; clear empties only this
	 * map, so viewMap keeps its entries.
	 */
	private Map<RadioButton, String> radioCheckMap = new HashMap<RadioButton, String>(5);
	private Map<View, RadioButton> viewMap = new HashMap<View, RadioButton>(5);
	private BaseAdapter adapter = null;

	private RadioButton checkedRadio = null;

	private String defaultSelectValue = "";

	/**
	 * Turns false on the first user click; after that the default value no longer checks newly
	 * added buttons, and their own checked state decides instead.
	 */
	private boolean init = true;

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void clear() {
		radioCheckMap.clear();
	}

	public RadioButton getCheckedRadio() {
		return checkedRadio;
	}

	public String getCheckedValue() {
		// Returns an empty string when nothing is checked.
		return checkedRadio == null ? "" : radioCheckMap.get(checkedRadio);
	}

	public void setDefaultSelectValue(String value){
		this.defaultSelectValue = value;
	}

	public void add(RadioButton radio, String value, View... views) {
		// A button that is already registered is ignored, so repeated calls for the same instance
		// add no listeners.
		if (radio != null && !radioCheckMap.containsKey(radio)) {
			if(init && value != null && value.equals(defaultSelectValue)){
				radio.setChecked(true);
				checkedRadio = radio;
			}else if (radio.isChecked()) {
				checkedRadio = radio;
			}

			if (value == null) {
				value = "";
			}
			radioCheckMap.put(radio, value);

			// A click on one of these views selects the mapped button just as a click on the
			// button does; a view passed again for another button is remapped to that button.
			if (views != null) {
				for (View view : views) {
					viewMap.put(view, radio);
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							RadioButton radio = viewMap.get(v);
							setChecked(radio);
                            init = false;
							if (onCheckChangedListener != null) {
								onCheckChangedListener.onCheckChanged();
							}
						}
					});
				}
			}
			
			radio.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setChecked(v);
                    init = false;
					if (onCheckChangedListener != null) {
						onCheckChangedListener.onCheckChanged();
					}
				}
			});
		}
	}

    OnCheckChangedListener onCheckChangedListener = null;
    public interface OnCheckChangedListener {
        abstract void onCheckChanged();
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

	/**
	 * Compares by reference against the clicked view, then calls notifyDataSetChanged so that list
	 * rows bound from this state are redrawn.
	 */
	private void setChecked(View v) {
		Set<RadioButton> radios = radioCheckMap.keySet();
		for (RadioButton key : radios) {
			if (key == v) {
				key.setChecked(true);
				checkedRadio = (RadioButton) v;
			} else {
				key.setChecked(false);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}

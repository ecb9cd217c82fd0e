/*
 * A node in the two-level filter list holding a title, a check state, a sort key and a parent
 * link. A line item points to its category's 'all' item, which points to the group row. The id
 * tells the fragment which kind of node it is: 0 an 'all' item, 1 a line, and 2 or 3 a group row.
 */
package com.quavatra.android.beam.widget.filter;

public class FilterItem implements Comparable {

    private int id;
    private String title;

    private int sortOrder;
    private boolean checked;
    private FilterItem parent;
    private boolean accessibility;
	private boolean wlbOthers;

    /**
     * The isChecked argument is not stored; only the checked argument sets the check state.
     */
    public FilterItem(int id, String title, int sortOrder, boolean checked, FilterItem parent, boolean accessibility, boolean isChecked, boolean wlbOthers) {
        setId(id);
        setTitle(title);
        setSortOrder(sortOrder);
        setChecked(checked);
        setParent(parent);
        setAccessibility(accessibility);
		setWlbOthers(wlbOthers);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public FilterItem getParent() {
        return parent;
    }

    public void setParent(FilterItem parent) {
        this.parent = parent;
    }

    public boolean isAccessibility() {
        return accessibility;
    }

    public void setAccessibility(boolean accessibility) {
        this.accessibility = accessibility;
    }

	public boolean isWlbOthers() {
		return wlbOthers;
	}

	public void setWlbOthers(boolean wlbOthers) {
		this.wlbOthers = wlbOthers;
	}

	@Override
	public int compareTo(Object another) {
		if (sortOrder < ((FilterItem) another).sortOrder) {
			return -1;
		} else if (sortOrder > ((FilterItem) another).sortOrder) {
			return 1;
		} else {
			return 0;
		}
	}
}

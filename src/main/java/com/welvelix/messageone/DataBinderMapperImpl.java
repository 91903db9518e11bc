/*
 * Data-binding mapper for a module with no binding layouts of its own. Its layout table and
 * tag-requirement table are empty, so both getDataBinder overloads return null.
 * collectDependencies names two other mappers as dependencies, and convertBrIdToString maps the
 * three BR ids it knows to their names.
 */
package com.welvelix.messageone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray viewTagRequirements;
  static  {
    // Empty table: get returns its default 0 for every layoutId, so the tag checks in both
    // getDataBinder overloads never run.
    viewTagRequirements = new SparseIntArray(0);
  }
  @Override
  public  List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> dependencies = new ArrayList<DataBinderMapper>(2);
    dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    dependencies.add(new xyz.fenvaria.messenger.DataBinderMapperImpl());
    return dependencies;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int tag = 0;
    // A layout id is tag-checked only when the table holds a positive count for it. A view with no
    // tag then throws instead of returning null.
    if(viewTagRequirements.get(layoutId) > tag) {
      Object tagObj = view.getTag();
      if(tagObj == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    int tag = 0;
    // Returns null early for a null or empty array, or when the layout has no tag requirement.
    // Otherwise only the first view's tag is checked.
    if(views == null || views.length == tag || viewTagRequirements.get(layoutId) <= tag) {
      return null;
    }
    Object tagObj = views[tag].getTag();
    if(tagObj == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    // Unknown tags map to 0, the same value returned for a null tag.
    return tmpVal == null ? 0 : tmpVal.intValue();
  }
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id other than 0, 1 and 2.
    String tmpVal = InnerBrLookup.brNames.get(id);
    return tmpVal;
  }
  public static class InnerBrLookup {
    public static final SparseArray<String> brNames;
    static {
      brNames = new SparseArray<String>(3);
      brNames.put(0, "_all");
      brNames.put(1, "isOthersSelected");
      brNames.put(2, "score");
    }
  }
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> layoutIds;
    static {
      layoutIds = new HashMap<String, Integer>(0);
    }
  }
}

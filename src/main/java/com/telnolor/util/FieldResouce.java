/*
 * Builds lists of drawable resources by reading the public static int fields of the generated
 * R.drawable class through reflection. Each method filters the fields by name, and pairs each
 * field's name with its integer resource id in a bean. Field.getFields returns the fields in no
 * fixed order, so list positions depend on the runtime. If reading a field fails, the method logs
 * or prints the error, skips that field and goes on with the rest.
 */
package com.telnolor.util;

import android.util.Log;

import com.telnolor.R;
import com.telnolor.bean.ExpressionBean;
import com.telnolor.bean.FaceRecoursBean;
import com.telnolor.bean.PropRecoursBean;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class FieldResouce{

	private static final String TAG = "com.telnolor.util.FieldResource";
	private static int index =0;
	
	/**
	 * Every drawable field is added whatever its name, since the two name checks have empty
	 * bodies.
	 */
	public static ArrayList<ExpressionBean> getDrawResouce() {
		ArrayList<ExpressionBean> exBeanList = new ArrayList<ExpressionBean>();
		Class<R.drawable> draw = R.drawable.class; 
		Field[] fields = draw.getFields();
		for (Field f : fields) {
			try {
				ExpressionBean exBean = new ExpressionBean();
				if (f.getName().startsWith("icon")) {

				}
				if (f.getName().endsWith("style")) {

				}
				exBean.setExpreName(f.getName());
				// For a static field getInt ignores the object argument, so passing the field
				// itself still returns the resource id.
				exBean.setNumber(f.getInt(f));
				exBeanList.add(exBean);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return exBeanList;
	}
	public static ArrayList<FaceRecoursBean> getImageResource() {
		ArrayList<FaceRecoursBean> faceBeanList = new ArrayList<FaceRecoursBean>();
		Class<R.drawable> image = R.drawable.class; 
		Field[] fields = image.getFields();
		for (Field f : fields) {
			try {
				// Both checks must pass: for example, face_3_1 is added while face_3_2 and icon_1
				// are not.
				if (f.getName().startsWith("face_")) {
					if(f.getName().endsWith("_1")){
						FaceRecoursBean faceBean = new FaceRecoursBean();
						faceBean.setFaceImageId(f.getInt(f));
						faceBean.setFaceImageName(f.getName());
						// The position in this list becomes the face index used by the adapters,
						// which rests on the order getFields happens to return.
						faceBeanList.add(faceBean);
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Log.e(TAG+".getImageResource", "动态获取ImageId出错了！！");
				e.printStackTrace();
			}
		}
		return faceBeanList;
	}
	
	 public static ArrayList<PropRecoursBean> getPropResource() {
        ArrayList<PropRecoursBean> propRBeanList = new ArrayList<PropRecoursBean>();
        Class<R.drawable> image = R.drawable.class; 
        Field[] fields = image.getFields();
        for (Field f : fields) {
            try {
                // Any field whose name begins with prop is taken, including names such as
                // property_x, since only the prefix is checked.
                if (f.getName().startsWith("prop")) {
                            PropRecoursBean propBean = new PropRecoursBean();
                            propBean.setId(f.getInt(f));
                            propBean.setName(f.getName());
                            propRBeanList.add(propBean);
                }
            } catch (IllegalArgumentException e) {
                    Log.e(TAG+".getPropResource", "动态获取ImageId出错了！！");
                    e.printStackTrace();
            } catch (IllegalAccessException e) {
                    Log.e(TAG+".getPropResource", "动态获取ImageId出错了！！");
                    e.printStackTrace();
            }
        }
        return propRBeanList;
}
}

/*
 * Builds the emoji panel into the given container and links it to the text field. The face list is
 * read from assets and shown in a seven-column grid. A tap inserts the face's tag at the cursor as
 * an image span, and the tag text stays in the field for switchToSrc to rewrite later.
 * setExceptionType builds the panel, and calling it again replaces it.
 */
package com.telnolor.audio.bbs.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天输入框下的表情面板: 面板里是表情图片 (assets 的 face/png, 紫钻用户还有 face/vip_png), 点一个
 * 就在输入框光标处插入它的标记 "#[face/png/emotionN.png]#" (显示为图片). 发出前 switchToSrc 把标记
 * 换成服务器的表情编码 "&lt;N&gt;" (VIP 表情的编码加 65535). 给了 handler 的面板 (私聊) 有发送按钮,
 * 按下时发 what 1.
 */
public class ExpressionUtil {
	private static final String FACE_DIR = "face/png";
	private static final String VIP_FACE_DIR = "face/vip_png";

	private final EditText editText;
	private final LinearLayout container;
	private final Context context;
	private final Handler handler;
	/** 1 房间聊天, 2 私聊. */
	private final int type;

	public ExpressionUtil(EditText editText, LinearLayout container, Context context, int type) {
		this(editText, container, context, null, type);
	}

	public ExpressionUtil(EditText editText, LinearLayout container, Context context, Handler handler, int type) {
		this.editText = editText;
		this.container = container;
		this.context = context;
		this.handler = handler;
		this.type = type;
	}

	/** 面板里的表情: 1 普通表情, 2 普通表情与 VIP 表情. */
	public void setExceptionType(int exceptionType) {
		final List<String> faces = new ArrayList<String>();
		// Normal faces always come first, so VIP faces take the grid positions after them.
		faces.addAll(list(FACE_DIR, "emotion"));
		if (exceptionType == 2) {
			faces.addAll(list(VIP_FACE_DIR, "vipemotion"));
		}
		container.removeAllViews();
		container.setOrientation(LinearLayout.VERTICAL);
		GridView grid = new GridView(context);
		grid.setNumColumns(7);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return faces.size();
			}

			@Override
			public Object getItem(int position) {
				return faces.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell. Each cell is 36 dp square, and its image is read again
				// from assets every time it is shown.
				ImageView face = convertView == null ? new ImageView(context) : (ImageView) convertView;
				int size = DensityUtil.dip2px(context, 36);
				face.setLayoutParams(new GridView.LayoutParams(size, size));
				face.setImageDrawable(drawable(faces.get(position)));
				return face;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				insert(faces.get(position));
			}
		});
		// The grid has a fixed height of 180 dp; the send button, when there is one, sits below
		// it.
		container.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 180)));
		if (handler != null) {
			Button send = new Button(context);
			send.setText("发送");
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends only an empty message with what 1.
					handler.sendEmptyMessage(1);
				}
			});
			container.addView(send);
		}
	}

	/** 把输入里的表情标记换成服务器的表情编码. */
	public String switchToSrc(String message) {
		// E.g. "hi#[face/png/emotion12.png]#" becomes "hi&lt;12&gt;". replace rewrites every copy
		// of a tag at once, so a repeated tag is found again but has nothing left to replace.
		Matcher m = Pattern.compile("(\\#\\[face/png/emotion)(\\d+)(.png\\]\\#)").matcher(message);
		while (m.find()) {
			message = message.replace(m.group(), "&lt;" + m.group(2) + "&gt;");
		}
		Matcher vip = Pattern.compile("(\\#\\[face/vip_png/vipemotion)(\\d+)(.png\\]\\#)").matcher(message);
		while (vip.find()) {
			// VIP codes are shifted by 65535, so vipemotion3 becomes "&lt;65538&gt;".
			message = message.replace(vip.group(), "&lt;" + (Integer.parseInt(vip.group(2)) + 65535) + "&gt;");
		}
		return message;
	}

	/** The faces in an assets folder, as "dir/prefixN.png", in the order of their numbers. */
	private List<String> list(String dir, String prefix) {
		List<String> faces = new ArrayList<String>();
		try {
			String[] names = context.getAssets().list(dir);
			// Tries numbers from 1 to twice the file count and adds each matching name, so the
			// result is in numeric order, not the order the asset list gives. E.g. emotion1,
			// emotion10 and emotion2 come out as 1, 2, 10. Names without the prefix, or numbered
			// above that bound, are left out.
			for (int n = 1; n <= names.length * 2; n++) {
				for (String name : names) {
					if (name.equals(prefix + n + ".png")) {
						faces.add(dir + "/" + name);
					}
				}
			}
		} catch (IOException e) {
			// A missing or unreadable folder gives an empty list, so the grid shows fewer faces.
			e.printStackTrace();
		}
		return faces;
	}

	private Drawable drawable(String path) {
		try {
			InputStream in = context.getAssets().open(path);
			Drawable drawable = Drawable.createFromStream(in, path);
			in.close();
			return drawable;
		} catch (IOException e) {
			// A read error gives null, so the cell stays blank and insert adds the tag as plain
			// text.
			return null;
		}
	}

	private void insert(String path) {
		// The tag wraps the asset path in "#[" and "]#", e.g. "#[face/png/emotion5.png]#", the
		// form switchToSrc looks for.
		String tag = "#[" + path + "]#";
		SpannableString face = new SpannableString(tag);
		Drawable drawable = drawable(path);
		if (drawable != null) {
			int size = DensityUtil.dip2px(context, 20);
			drawable.setBounds(0, 0, size, size);
			// The image covers the whole tag, so the field shows a single 20 dp face while its
			// text keeps the full tag.
			face.setSpan(new ImageSpan(drawable), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		Editable text = editText.getText();
		// getSelectionStart returns -1 when the field has no cursor, so the face then goes in at
		// the start.
		int at = Math.max(editText.getSelectionStart(), 0);
		text.insert(at, face);
	}
}

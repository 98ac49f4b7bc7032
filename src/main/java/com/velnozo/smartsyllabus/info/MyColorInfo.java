/*
 * A holder for one selectable colour: its name, RGB components and two UI flags. equals and
 * hashCode look only at the components, so changing the name or a flag never makes two entries
 * unequal, and hash-based collections treat same-colour entries as one.
 */
package com.velnozo.smartsyllabus.info;

/**
 * 颜色信息。equals/hashCode 只比较 r, g, b
 */
public class MyColorInfo {

	private String name;
	private int r, g, b;
	private boolean select = false;
	private boolean auto = false;// 是否为“随机”项

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof MyColorInfo))
			return false;
		MyColorInfo other = (MyColorInfo) o;
		return r == other.r && g == other.g && b == other.b;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: for r=1, g=2, b=3 it gives (31 + 2) * 31 + 3 = 1026.
		return (r * 31 + g) * 31 + b;
	}
}

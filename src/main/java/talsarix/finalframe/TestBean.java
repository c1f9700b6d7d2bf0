package talsarix.finalframe;

/**
 * FinalDBChen示例用的表结构：每个字段对应表中的一列
 */
public class TestBean {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

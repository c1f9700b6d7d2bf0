/*
 * Holds two private fields, id and name, with no accessors or methods.
 */
package talsarix.finalframe;

/**
 * FinalDBChen示例用的表结构：每个字段对应表中的一列
 */
public class TestBean {

	private int id;
	private String name;
}

package com.privevel.kekebo.login.model;

import java.util.List;

/**
 * One province of the city asset, with its cities and their areas as nested children.
 */
public class CityModel {

    private int id;
    private String name;
    private List<ChildrenBeanX> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    /**
     * A city and its areas.
     */
    public static class ChildrenBeanX {

        private int id;
        private String name;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }
    }

    /**
     * An area, the last level of the tree.
     */
    public static class ChildrenBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

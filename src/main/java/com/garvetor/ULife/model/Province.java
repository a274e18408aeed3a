/*
 * Tree of administrative areas in which a province lists cities and each city lists counties. Each
 * node holds an id and a name, and its toString returns the name so the node displays as that
 * text.
 */
package com.garvetor.ULife.model;

import java.util.List;

public class Province {
    public String areaId;
    public String areaName;

    public List<City> cities;

    @Override
    public String toString() {
        return areaName;
    }

    public static class City {
        public String areaId;
        public String areaName;
        public List<County> counties;

        @Override
        public String toString() {
            return areaName;
        }
    }

    public static class County {
        public String areaId;
        public String areaName;

        @Override
        public String toString() {
            return areaName;
        }
    }
}

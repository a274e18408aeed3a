/*
 * Three-level tree of job choices: a job lists units and each unit lists levels. At every level
 * toString returns the name, so each object shows as its name wherever toString is used.
 */
package com.garvetor.ULife.model;

import java.util.List;

public class Job {
    public String name;
    public List<Unit> units;

    @Override
    public String toString() {
        return name;
    }


    public static class Unit {
        public String name;
        public List<Level> levels;

        @Override
        public String toString() {
            return name;
        }
    }

    public static class Level {
        public String name;

        @Override
        public String toString() {
            return name;
        }
    }

}

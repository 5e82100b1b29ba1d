/*
 * Parsed course data: a list of courses, each known only by its id; absent fields stay null.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * 专业及其课程
 */
public class HomeSelectCourse {

    private List<CourseListBean> courseList;

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public static class CourseListBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}

/*
 * Maps a fixed set of route paths to the page and target keys used by the access table in
 * MemberAccess. resolveRoute picks a factory method by exact path and each factory builds a new
 * RouteTarget; every one of the 23 factories uses page main_page, and each target it sets names a
 * rule built by buildMainPageRules, so the pair can be passed to hasAccess.
 */
package com.valvotro.ewt360.core.route;

public class RouteResolver {

    /**
     * Returns a new RouteTarget for a known path and null for any other, so callers must handle
     * null. Example: "/eword/open_eword" selects ewordRoute and yields page main_page, target
     * eword.
     */
    public static RouteTarget resolveRoute(String path) {
        RouteTarget routeTarget = null;
        // Matching is exact and case-sensitive, with no trimming; a null path throws
        // NullPointerException, as any switch on a null String does.
        switch (path) {
            case "/message/open_message_center"://消息中心
                routeTarget = messageCenterRoute();
                break;
            case "/common/open_download": //下载中心
                routeTarget = downloadRoute();
                break;
            case "/search/open_search": //全文搜索
                routeTarget = searchRoute();
                break;
            // The two course paths map to discipline_entrance and subject_sequencing, not to a
            // shared course key.
            case "/course/open_list":
                routeTarget = disciplineEntranceRoute();
                break;
            case "/course/open_sort":
                routeTarget = subjectSortRoute();
                break;
            case "/course/open_detail":
                routeTarget = courseDetailRoute();
                break;
            case "/exam_lib/open_exam_lib": //题库
                routeTarget = tikuRoute();
                break;
            case "/eword/open_eword": //E词
                routeTarget = ewordRoute();
                break;
            case "/exam_lib/open_study_center": //学习中心
                routeTarget = learningCentreRoute();
                break;
            case "/forum/open_forum": //社区入口
                routeTarget = communityEntranceRoute();
                break;
            // The forum plate path resolves to target community, a separate rule from
            // community_entrance and community_content.
            case "/forum/open_forum_plate": //社区板块
                routeTarget = communityPlateRoute();
                break;
            case "/forum/open_detail": //社区内容
                routeTarget = communityContentRoute();
                break;
            case "/live/open_list": //直播入口
                routeTarget = liveEntranceRoute();
                break;
            case "/live/open_series_detail": //直播内容
                routeTarget = liveContentRoute();
                break;
            case "/web/open_webview": //发现
                routeTarget = discoveryRoute();
                break;
            case "/fm/open_list": //fm入口
                routeTarget = fmEntranceRoute();
                break;
            case "/fm/open_detail": //fm音频
                routeTarget = fmContentRoute();
                break;
            case "/psychology/open_content_list": //测一测入口
                routeTarget = examinationEntranceRoute();
                break;
            // This path resolves through volunteerDetailRoute to target volunteer, the same key as
            // the two college entrance paths below.
            case "/psychology/open_detail":
                routeTarget = volunteerDetailRoute();
                break;
            case "/career_plann/open_new_college_entrance":
                routeTarget = collegeEntranceRoute();
                break;
            // The plain and zj college entrance paths resolve to the same page and target, so they
            // share one access decision.
            case "/career_plann/open_new_zj_college_entrance":
                routeTarget = zjCollegeEntranceRoute();
                break;
            case "/career_plann/open_career_information_detail":
                routeTarget = careerInformationRoute();
                break;
            case "/career_plann/open_course":
                routeTarget = careerCourseRoute();
                break;
        }
        // Stays null when no case matched, since the switch has no default.
        return routeTarget;
    }

    /**
     * Each factory returns a fresh object, so a caller may modify the result without affecting
     * later calls.
     */
    public static RouteTarget messageCenterRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "message_center";
        return target;
    }

    public static RouteTarget downloadRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "download";
        return target;
    }

    public static RouteTarget searchRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "search";
        return target;
    }

    /**
     * Maps to main_page tiku, the rule that clears only expired.
     */
    public static RouteTarget tikuRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "tiku";
        return target;
    }

    public static RouteTarget ewordRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "eword";
        return target;
    }

    public static RouteTarget learningCentreRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "learning_centre";
        return target;
    }

    /**
     * Target community here is the main_page community rule, which clears no flag.
     */
    public static RouteTarget communityPlateRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "community";
        return target;
    }

    public static RouteTarget communityEntranceRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "community_entrance";
        return target;
    }

    public static RouteTarget communityContentRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "community_content";
        return target;
    }

    public static RouteTarget subjectSortRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "subject_sequencing";
        return target;
    }

    /**
     * Resolves to main_page course_detail, which clears no flag, not to the eroom rule of the same
     * name.
     */
    public static RouteTarget courseDetailRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "course_detail";
        return target;
    }

    public static RouteTarget disciplineEntranceRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "discipline_entrance";
        return target;
    }

    public static RouteTarget liveEntranceRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "live_entrance";
        return target;
    }

    public static RouteTarget liveContentRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "live_content";
        return target;
    }

    public static RouteTarget discoveryRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "discovery";
        return target;
    }

    public static RouteTarget fmEntranceRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "fm_entrance";
        return target;
    }

    /**
     * fm_entrance clears nothing while fm_content clears registered and expired, so the entrance
     * and the audio path can get different answers.
     */
    public static RouteTarget fmContentRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "fm_content";
        return target;
    }

    public static RouteTarget examinationEntranceRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "examination_entrance";
        return target;
    }

    /**
     * zjCollegeEntranceRoute, collegeEntranceRoute and volunteerDetailRoute build identical
     * targets; changing one without the others splits their access decisions.
     */
    public static RouteTarget zjCollegeEntranceRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "volunteer";
        return target;
    }

    public static RouteTarget collegeEntranceRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "volunteer";
        return target;
    }

    public static RouteTarget volunteerDetailRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "volunteer";
        return target;
    }

    /**
     * Builds target information_content, which matches the main_page rule key, not the career_plan
     * career_information key.
     */
    public static RouteTarget careerInformationRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "information_content";
        return target;
    }

    /**
     * Uses page main_page, so access follows the main_page career_course rule even though
     * career_plan has its own career_course rule.
     */
    public static RouteTarget careerCourseRoute() {
        RouteTarget target = new RouteTarget();
        target.page = "main_page";
        target.target = "career_course";
        return target;
    }

}

/**
 * Declares an empty public class with no fields or methods.
 */
public class _html__img_src__https__848098320 {}

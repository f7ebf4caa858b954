CREATE TABLE IF NOT EXISTS report_manage (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  code VARCHAR(64),
  name VARCHAR(255),
  url VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS blade_report_file (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  content LONGTEXT,
  create_time DATETIME,
  update_time DATETIME
);
CREATE TABLE IF NOT EXISTS base_student (
  id BIGINT PRIMARY KEY,
  student_no VARCHAR(64),
  student_name VARCHAR(255),
  is_deleted INT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS base_student_enrol (
  id BIGINT PRIMARY KEY,
  candidate_no VARCHAR(64),
  notice_no VARCHAR(64)
);

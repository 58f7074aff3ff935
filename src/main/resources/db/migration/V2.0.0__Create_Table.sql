CREATE TABLE job_details
(
    id                VARCHAR(50) PRIMARY KEY,
    expiration_time   TIMESTAMPTZ  NOT NULL,
    callback_endpoint VARCHAR(500) NOT NULL,
    status            VARCHAR(40)  NOT NULL,
    retries           INTEGER      NOT NULL DEFAULT 0,
    last_update       TIMESTAMPTZ  NOT NULL
);

CREATE INDEX job_details_status_expiration_idx ON job_details (status, expiration_time);
